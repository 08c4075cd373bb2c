/*
 * Reads and writes per-item dirt levels kept in one compound under ROOT_KEY in a stack's tag: one
 * integer per DirtType.nbtKey, plus a random noise seed. addDirt, setDirt and setAllDirt create
 * the compound and seed and cap levels at 100. washTick, fullWash, removeBurn and removeRust lower
 * or delete levels. The washing paths remove the compound, and the whole tag if that leaves it
 * empty, once no type is above zero. Readers such as isDirty, getRustDamage and getTotalBloodLevel
 * treat a missing entry as 0. determineDirtType picks a type from nearby blocks, and the merge
 * helpers let stacks that differ only in dirt combine.
 */
package solberel.immersivetoolaging;

import solberel.immersivetoolaging.config.ItaConfig;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1831;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

public final class DirtUtil {
    public static final String ROOT_KEY = "immersivetoolaging";
    private static final String NOISE_SEED_KEY = "noiseSeed";

    /**
     * Returns the player's armor list followed by the main-hand and off-hand stacks. Empty slots
     * are included, and getTotalBloodLevel counts them when it averages.
     */
    public static Stream<class_1799> getEquippedItems(class_1657 player) {
        return Stream.concat(player.method_31548().field_7548.stream(), Stream.of(player.method_6047(), player.method_6079()));
    }
    
    /**
     * Matches by substring of the item's lowercased string form, so any item whose name contains
     * one of these words counts. Any item of the class_1819 type also counts.
     */
    public static boolean isMetallic(class_1799 stack) {
        String name = stack.method_7909().toString().toLowerCase();
        return name.contains("iron") || name.contains("chainmail") || name.contains("copper") || name.contains("steel") || stack.method_7909() instanceof class_1819;
    }
    
    /**
     * addDirt, setDirt and setAllDirt return early for items of the class_1747 type, so such
     * stacks never gain dirt.
     */
    public static boolean isBuildingBlock(class_1799 stack) {
        return stack.method_7909() instanceof class_1747;
    }

    /**
     * The block something at pos stands on: pos itself when its block has a collision shape
     * (farmland, a carpet), else the one below.
     */
    public static class_2338 groundPos(class_1937 world, class_2338 pos) {
        return world.method_8320(pos).method_26220(world, pos).method_1110() ? pos.method_10074() : pos;
    }

    /**
     * Returns true as soon as any type's level is positive. The seed and custom dust name entries
     * are ignored, so a compound holding only a seed reads as clean.
     */
    public static boolean isDirty(class_1799 stack) {
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) return false;
        class_2487 dirtTag = root.method_10562(ROOT_KEY);
        for (DirtType type : DirtType.values()) {
            if (dirtTag.method_10550(type.nbtKey) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing happens unless the item is in rain or at least half submerged. Rust is never washed
     * here. Ink and glow ink are processed only when a roll falls under 0.04, and burns only under
     * 0.1. Full submersion takes precedence over rain; half submersion without rain uses a factor
     * of 1.
     */
    public static void washTick(class_1799 stack, int amount, boolean isRaining, boolean isSubmerged, boolean isHalfSubmerged, class_1937 world, class_243 pos) {
        if (stack.method_7960()) return;
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) return;
        class_2487 dirtTag = root.method_10562(ROOT_KEY);

        if (!isHalfSubmerged && !isSubmerged && !isRaining) {
            return;
        }
        boolean changed = false;

        for (DirtType type : DirtType.values()) {
            int current = dirtTag.method_10550(type.nbtKey);

            if (current <= 0) continue;

            if (type == DirtType.RUST) continue;
            if ((type == DirtType.INK || type == DirtType.GLOW_INK) && ThreadLocalRandom.current().nextFloat() >= 0.04f) continue;

            if (type == DirtType.BURNS && ThreadLocalRandom.current().nextFloat() >= 0.1f){
                continue;
            }

            float typeMultiplier;

            if (type == DirtType.DIRT || type == DirtType.SNOW_GRIME || type == DirtType.SAND_DUST || type == DirtType.STONE_DUST || type == DirtType.GRIME || type == DirtType.DARK_GRIME) {
                typeMultiplier = 3.0f;
            } else if (type == DirtType.BLOOD || type == DirtType.END_BLOOD || type == DirtType.MONSTER_BLOOD || type == DirtType.WARDEN_BLOOD || type == DirtType.WITHER_BLOOD) {
                typeMultiplier = 1.0f;
            } else if (type == DirtType.INK || type == DirtType.GLOW_INK) {
                typeMultiplier = 0.5f;
            } else {
                typeMultiplier = 1.0f;
            }

            float environmentMultiplier = 1.0f;
            if (isSubmerged) {
                environmentMultiplier = 2.0f;
            } else if (isRaining) {
                environmentMultiplier = 0.5f;
            }

            // Example for DIRT with amount 2: submerged gives floor(2*3*2) = 12, and rain only
            // gives floor(2*3*0.5) = 3. Ink in rain gives floor(2*0.5*0.5) = 0, which the next
            // line raises to 1.
            int washAmount = (int) Math.floor(amount * typeMultiplier * environmentMultiplier);
            // The minimum of 1 makes sure a positive level always shrinks on a processed call,
            // even with small amounts or the 0.5 factors.
            washAmount = Math.max(1, washAmount);

            int next = Math.max(0, current - washAmount);
            if(next != current) {
                dirtTag.method_10569(type.nbtKey, next);
                changed = true;

                // Only stone dust passes a custom name on for its particles; every other type
                // passes null.
                String customDustName = null;
                if (type == DirtType.STONE_DUST && dirtTag.method_10545("custom_dust_name")) {
                    customDustName = dirtTag.method_10558("custom_dust_name");
                }

                // Particles spawn only when method_8608 is false. A half-submerged item gets them
                // one block lower, at y - 1.
                if(!world.method_8608() && isSubmerged) {
                    Immersivetoolaging.spawnWashParticles(world, pos, type, customDustName);
                } else if (!world.method_8608() && isHalfSubmerged) {
                    Immersivetoolaging.spawnWashParticles(world, pos.method_1019(new class_243(0,-1,0)), type, customDustName);
                }
            }
        }

        // Writes back only if a level changed. A compound with no positive level is removed, and a
        // root left empty is replaced by no tag at all.
        if (changed) {
            if (isTotallyClean(dirtTag)) {
                root.method_10551(ROOT_KEY);
                if (root.method_33133()) stack.method_7980(null);
            } else {
                root.method_10566(ROOT_KEY, dirtTag);
            }
        }
    }

    /**
     * Deletes the burn entry whatever its level. It leaves the compound and seed in place even if
     * no other dirt remains.
     */
    public static void removeBurn(class_1799 stack) {
        if (stack.method_7960()) return;
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) return;
        class_2487 dirtTag = root.method_10562(ROOT_KEY);
        if (dirtTag.method_10545(DirtType.BURNS.nbtKey)) {
            dirtTag.method_10551(DirtType.BURNS.nbtKey);
            root.method_10566(ROOT_KEY, dirtTag);
        }
    }
    
    /**
     * Deletes the rust entry outright. Like removeBurn, it leaves the compound in place even when
     * nothing else is dirty.
     */
    public static void removeRust(class_1799 stack) {
        if (stack.method_7960()) return;
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) return;
        class_2487 dirtTag = root.method_10562(ROOT_KEY);
        if (dirtTag.method_10545(DirtType.RUST.nbtKey)) {
            dirtTag.method_10551(DirtType.RUST.nbtKey);
            root.method_10566(ROOT_KEY, dirtTag);
        }
    }

    /**
     * Gives one point per full 10 rust, using integer division: rust 37 gives 3 and rust 9 gives
     * 0. Empty and non-metallic stacks give 0.
     */
    public static int getRustDurabilityPenalty(class_1799 stack) {
        if (stack.method_7960() || !isMetallic(stack)) return 0;
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) return 0;
        int rustLevel = root.method_10562(ROOT_KEY).method_10550(DirtType.RUST.nbtKey);
        return rustLevel / 10;
    }

    /**
     * Creates the stack's tag if it is missing. If ROOT_KEY is absent, the read yields a fresh
     * compound, so putting it back under ROOT_KEY attaches it. The seed is drawn only once and
     * kept on later calls.
     */
    private static class_2487 getOrCreateDirtTagWithSeed(class_1799 stack) {
        class_2487 root = stack.method_7948();
        class_2487 dirtTag = root.method_10562(ROOT_KEY);
        if (!dirtTag.method_10545(NOISE_SEED_KEY)) {
            int seed = ThreadLocalRandom.current().nextInt();
            dirtTag.method_10569(NOISE_SEED_KEY, seed);
        }
        root.method_10566(ROOT_KEY, dirtTag);
        return dirtTag;
    }

    /**
     * Adds the amount and caps the result at 100, so level 90 plus 25 stores 100. Rejects empty
     * stacks, amounts of zero or less, block items, items ItaConfig disallows, and rust on
     * non-metallic items.
     */
    public static void addDirt(class_1799 stack, DirtType type, int amount) {
        if (stack.method_7960() || amount <= 0) return;
        if (isBuildingBlock(stack)) return;
        if (!ItaConfig.isItemAllowed(stack)) return;
        if (type == DirtType.RUST && !isMetallic(stack)) return;

        class_2487 root = stack.method_7948();
        class_2487 dirtTag = getOrCreateDirtTagWithSeed(stack);
        
        int current = dirtTag.method_10550(type.nbtKey);
        int next = Math.min(100, current + amount);
        dirtTag.method_10569(type.nbtKey, next);
        root.method_10566(ROOT_KEY, dirtTag);
    }

    /**
     * Clamps value into 0..100, so -5 stores 0 and 150 stores 100. The config and metal checks are
     * not applied here, so rust can be set on any non-block item. A value of 0 still writes the
     * entry and the seed.
     */
    public static void setDirt(class_1799 stack, DirtType type, int value) {
        if (stack.method_7960()) return;

        if (isBuildingBlock(stack)) return;

        int v = Math.max(0, Math.min(100, value));
        class_2487 root = stack.method_7948();
        class_2487 dirtTag = getOrCreateDirtTagWithSeed(stack);
        dirtTag.method_10569(type.nbtKey, v);
        root.method_10566(ROOT_KEY, dirtTag);
    }

    /**
     * Sets every type, rust and burns included, to the same clamped level.
     */
    public static void setAllDirt(class_1799 stack, int value) {
        if (stack.method_7960()) return;

        if (isBuildingBlock(stack)) return;

        int v = Math.max(0, Math.min(100, value));
        class_2487 root = stack.method_7948();
        class_2487 dirtTag = getOrCreateDirtTagWithSeed(stack);
        for (DirtType t : DirtType.values()) {
            dirtTag.method_10569(t.nbtKey, v);
        }
        root.method_10566(ROOT_KEY, dirtTag);
    }

    /**
     * Drops the seed and custom_dust_name too, and root itself once it is left empty, so the stack
     * matches a clean one.
     */
    public static void clearDirt(class_1799 stack) {
        if (stack.method_7960()) return;
        class_2487 root = stack.method_7969();
        if (root == null) return;
        root.method_10551(ROOT_KEY);
        if (root.method_33133()) stack.method_7980(null);
    }

    /**
     * Returns null when no custom name is stored, including when the stack has no dirt at all.
     */
    public static String getCustomDustName(class_1799 stack) {
        class_2487 tag = getDirtTag(stack);
        return tag.method_10545("custom_dust_name") ? tag.method_10558("custom_dust_name") : null;
    }
    
    /**
     * Sums the blood and ink levels of every equipped stack and divides by the number of stacks,
     * empty ones included, using integer division. Example: if the list holds six stacks and one
     * has BLOOD 60 and INK 30, the result is 90/6 = 15.
     */
    public static int getTotalBloodLevel(class_1657 player){
        int totalBlood = 0;
        List<class_1799> equippedItems = getEquippedItems(player).collect(Collectors.toList());
        int count = 0;
        for (class_1799 stack : equippedItems) {
            class_2487 tag = getDirtTag(stack);
            totalBlood += tag.method_10550(DirtType.BLOOD.nbtKey);
            totalBlood += tag.method_10550(DirtType.MONSTER_BLOOD.nbtKey);
            totalBlood += tag.method_10550(DirtType.INK.nbtKey);
            totalBlood += tag.method_10550(DirtType.GLOW_INK.nbtKey);
            totalBlood += tag.method_10550(DirtType.END_BLOOD.nbtKey);
            totalBlood += tag.method_10550(DirtType.WITHER_BLOOD.nbtKey);
            totalBlood += tag.method_10550(DirtType.WARDEN_BLOOD.nbtKey);
            count++;
        }
        return count > 0 ? totalBlood / count : 0;
    }

    /**
     * Only metallic items of the class_1831 type take rust damage. Rust up to 10 adds nothing;
     * above that it rises linearly to 5 at 100, so rust 55 gives 5 * 45/90 = 2.5.
     */
    public static float getRustDamage(class_1799 stack) {
        if (!isMetallic(stack) || !(stack.method_7909() instanceof class_1831)) {
            return 0.0f;
        }

        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) {
            return 0.0f;
        }

        class_2487 tag = root.method_10562(ROOT_KEY);
        int rust = tag.method_10550(DirtType.RUST.nbtKey);

        if (rust > 10) {
            float scale = Math.min(1.0f, (rust - 10) / 90f);
            return 5.0f * scale;
        }

        return 0.0f;
    }

    /**
     * When nothing is stored, returns a new empty compound that is not attached to the stack.
     * Reads from it give 0, but writes to it are not saved on the stack.
     */
    public static class_2487 getDirtTag(class_1799 stack) {
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) {
            return new class_2487();
        }
        return root.method_10562(ROOT_KEY);
    }
    
    /**
     * Only type levels decide the result, so leftover seed or custom name entries do not count as
     * dirt.
     */
    public static boolean isTotallyClean(class_2487 itaTag) {
        if (itaTag.method_33133()) return true;
        for (DirtType type : DirtType.values()) {
            if (itaTag.method_10550(type.nbtKey) > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Item and damage must match first. Dirt is then stripped from copies, so the originals keep
     * theirs, and the remaining tags are compared through class_1799.method_31577.
     */
    public static boolean canCombineIgnoringDirt(class_1799 a, class_1799 b) {
        if (a.method_7909() != b.method_7909()) return false;
        if (a.method_7919() != b.method_7919()) return false;
        class_1799 aCopy = a.method_7972();
        class_1799 bCopy = b.method_7972();
        clearDirt(aCopy);
        clearDirt(bCopy);
        return class_1799.method_31577(aCopy, bCopy);
    }

    /**
     * Gives both stacks the same dirt: the per-type maximum of the two, keeping only positive
     * entries. Example: target BLOOD 20 and incoming BLOOD 50 with DIRT 10 both end with BLOOD 50
     * and DIRT 10. The seed and custom dust name are not carried over. Returns false only when
     * both compounds were empty or missing.
     */
    public static boolean mergeDirtKeepMaxAndSync(class_1799 target, class_1799 incoming) {
        // Tags are created on both stacks here. clearDirt later removes them again if they end up
        // empty.
        class_2487 targetRoot = target.method_7948();
        class_2487 incomingRoot = incoming.method_7948();

        class_2487 targetTag = targetRoot.method_10545(ROOT_KEY) ? targetRoot.method_10562(ROOT_KEY) : new class_2487();
        class_2487 incomingTag = incomingRoot.method_10545(ROOT_KEY) ? incomingRoot.method_10562(ROOT_KEY) : new class_2487();

        if (targetTag.method_33133() && incomingTag.method_33133()) {
            clearDirt(target);
            clearDirt(incoming);
            return false;
        }

        class_2487 result = new class_2487();
        for (DirtType type : DirtType.values()) {
            int t = targetTag.method_10550(type.nbtKey);
            int i = incomingTag.method_10550(type.nbtKey);
            int v = Math.max(t, i);
            if (v > 0) result.method_10569(type.nbtKey, v);
        }

        if (isTotallyClean(result)) {
            clearDirt(target);
            clearDirt(incoming);
        } else {
            // Each stack gets its own copy, so the two stacks never share one mutable compound.
            targetRoot.method_10566(ROOT_KEY, result.method_10553());
            incomingRoot.method_10566(ROOT_KEY, result.method_10553());
        }

        return true;
    }

    /**
     * Checks the block at pos first and then the one below, in a fixed order, so the first
     * matching rule wins. Returns null when no rule matches, meaning the ground gives no dirt
     * type.
     */
    public static DirtType determineDirtType(class_1936 world, class_2338 pos) {
        class_2680 below = world.method_8320(pos.method_10074());
        class_2680 inside = world.method_8320(pos);

        if (inside.method_27852(class_2246.field_27879)) {
            return DirtType.SNOW_GRIME;
        }

        if (inside.method_27852(class_2246.field_37576)) {
            return DirtType.GRIME;
        }

        if (below.method_26164(class_3481.field_15466) || below.method_27852(class_2246.field_9979) || below.method_27852(class_2246.field_10344)) {
            return DirtType.SAND_DUST;
        }

        if (below.method_26164(class_3481.field_29823) || below.method_26164(class_3481.field_15467)) {
            return DirtType.SNOW_GRIME;
        }

        if (below.method_27852(class_2246.field_10219) || below.method_27852(class_2246.field_28681)) {
            return DirtType.GRASS;
        }

        if (below.method_26164(class_3481.field_25807) || below.method_27852(class_2246.field_10114) || below.method_27852(class_2246.field_22090)) {
            return DirtType.DARK_GRIME;
        }

        if (below.method_27852(class_2246.field_10266) || below.method_27852(class_2246.field_9986) || below.method_27852(class_2246.field_23867) || below.method_27852(class_2246.field_23866)) {
            return DirtType.DARK_GRIME;
        }

        if (below.method_26164(class_3481.field_25806) || below.method_27852(class_2246.field_10445) || below.method_27852(class_2246.field_9989) || below.method_27852(class_2246.field_10056)) {
            return DirtType.STONE_DUST;
        }
        return null;
    }

    /**
     * Removes every type entry except rust, which stays, and burns, which drop by 50 per call:
     * burns 70 become 20 and then 0. The cleanup afterwards follows the same rule as washTick.
     */
    public static void fullWash(class_1799 stack) {
        if (stack.method_7960()) return;
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545(ROOT_KEY)) return;
        class_2487 dirtTag = root.method_10562(ROOT_KEY);
        boolean changed = false;
        
        for (DirtType type : DirtType.values()) {
            if (type == DirtType.RUST) {
                continue;
            }

            if (type == DirtType.BURNS) {
                int current = dirtTag.method_10550(type.nbtKey);
                if (current > 0) {
                    int next = Math.max(0, current - 50);
                    if (next != current) {
                        dirtTag.method_10569(type.nbtKey, next);
                        changed = true;
                    }
                }
                continue;
            }
            
            if (dirtTag.method_10545(type.nbtKey)) {
                dirtTag.method_10551(type.nbtKey);
                changed = true;
            }
        }

        if (changed) {
            if (isTotallyClean(dirtTag)) {
                root.method_10551(ROOT_KEY);
                if (root.method_33133()) {
                    stack.method_7980(null);
                }
            } else {
                root.method_10566(ROOT_KEY, dirtTag);
            }
        }
    }
}
