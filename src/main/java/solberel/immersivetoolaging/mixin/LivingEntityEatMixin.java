/*
 * Sums the per-type dirt counts into three groups (abrasive, toxic and magical) and then applies
 * penalties in a fixed order. The order is: grinding from abrasive dirt, then toxic effects, then
 * separate checks on the raw counts for end blood, glow ink, ink, wither blood and warden blood,
 * and last a hunger effect on the overall total. Every effect goes through addEffect. Every random
 * roll uses the world's random source, so damage, nausea and teleport outcomes differ from one
 * meal to the next.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtType;

import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Runs at the start of method_18866, before the eaten stack is used up, and turns the dirt counts
 * stored under "immersivetoolaging" on it into effects, sounds, damage or a teleport.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityEatMixin {

    @Inject(method = "method_18866(Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;)Lnet/minecraft/class_1799;", at = @At("HEAD"))
    private void ita_onFinishEating(net.minecraft.class_1937 world, class_1799 stack,
            CallbackInfoReturnable<class_1799> cir) {
        // Returns early when world.method_8608() is true, when method_7985 reports no tag data on
        // the stack, or when method_19267 is false.
        if (world.method_8608() || !stack.method_7985() || !stack.method_19267()) {
            return;
        }

        class_2487 root = stack.method_7969();
        // The null check covers a stack with no root tag; without the "immersivetoolaging" key
        // there are no counts to read.
        if (root == null || !root.method_10545("immersivetoolaging")) {
            return;
        }

        class_2487 dirtTag = root.method_10562("immersivetoolaging");
        // The mixin is merged into class_1309, so the cast through Object yields the entity whose
        // method is running.
        class_1309 entity = (class_1309) (Object) this;

        // Calculate dirt categories
        int totalDirt = 0;
        int abrasiveAmount = 0;
        int toxicAmount = 0;
        int magicalAmount = 0;

        // Zero or negative counts are skipped. A positive count adds to totalDirt and to the one
        // group its type is listed under; a type not named in the switch still adds to totalDirt
        // but to no group. Example: SAND_DUST 8 and DIRT 12 give totalDirt 20, abrasive 8, toxic
        // 12.
        for (DirtType type : DirtType.values()) {
            int amount = dirtTag.method_10550(type.nbtKey);
            if (amount > 0) {
                totalDirt += amount;
                switch (type) {
                    case SAND_DUST:
                    case STONE_DUST:
                    case GRAVEL:
                    case RUST:
                        abrasiveAmount += amount;
                        break;
                    case MONSTER_BLOOD:
                    case GRIME:
                    case DARK_GRIME:
                    case DIRT:
                        toxicAmount += amount;
                        break;
                    case END_BLOOD:
                    case WITHER_BLOOD:
                    case WARDEN_BLOOD:
                    case INK:
                    case GLOW_INK:
                        magicalAmount += amount;
                        break;
                }
            }
        }

        // A total of exactly 5 passes; anything below 5 causes no effect at all.
        if (totalDirt < 5)
            return;

        // --- GRIT / GRINDING ---
        if (abrasiveAmount > 10) {
            // The threshold is strict, so abrasive 10 does nothing. With abrasive 30 the mining
            // fatigue below gets duration 100 + 30 * 4 = 220.
            world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                    class_3417.field_15211, class_3419.field_15248, 1.0f, 0.5f);

            // Apply Mining Fatigue (Grinding teeth)
            addEffect(entity, class_1294.field_5901, 100 + abrasiveAmount * 4, 0);

            // Chance to break a tooth/Damage
            if (abrasiveAmount > 50 && world.field_9229.method_43057() < abrasiveAmount / 100.0f) {
                // Only above 50 is damage possible; the roll is compared with abrasiveAmount /
                // 100. Abrasive 60 gives a threshold of 0.6 and damage 1 + 60 / 30 = 3.0.
                entity.method_5643(world.method_48963().method_48830(), 1.0f + abrasiveAmount / 30.0f);
            }
        }

        // --- POISON / TOXICITY ---
        if (toxicAmount > 15) {
            // The amplifier goes up by one only above 60. Toxic 70 gives amplifier 1 and duration
            // 200 + 70 * 6 = 620.
            int amp = (toxicAmount > 60) ? 1 : 0;
            addEffect(entity, class_1294.field_5903, 200 + toxicAmount * 6, amp);

            // Airborne dirt / Gross stuff -> Chance for Nausea
            if (world.field_9229.method_43048(100) < toxicAmount) {
                // Because the roll is compared against toxicAmount, more toxic dirt makes nausea
                // likelier. Toxic 20 gives nausea duration 100 + 20 * 2 = 140.
                addEffect(entity, class_1294.field_5899, 100 + toxicAmount * 2, 0);
            }
        }

        // --- MAGIC / CURSED ---

        // Blood of the End -> Ender Pearl effect
        int endVal = dirtTag.method_10550(DirtType.END_BLOOD.nbtKey);
        // Reads END_BLOOD's own count rather than the magical group, so only that type drives the
        // teleport.
        if (endVal > 10) {
            // Random chance to teleport
            if (world.field_9229.method_43057() < endVal / 80.0f) {
                // Teleport chance is endVal / 80 and range grows with the count. With endVal 40
                // the threshold is 0.5 and range is 4 + 40 / 5 = 12. Each axis offset is (roll -
                // 0.5) * 12, which spans -6 to +6 for rolls in [0, 1).
                double range = 4.0 + (endVal / 5.0);
                double dx = (world.field_9229.method_43058() - 0.5) * range;
                double dy = (world.field_9229.method_43058() - 0.5) * range;
                double dz = (world.field_9229.method_43058() - 0.5) * range;

                // Teleport the entity
                entity.method_6082(entity.method_23317() + dx, entity.method_23318() + dy, entity.method_23321() + dz,
                        true);

                // Play sound at the new location
                world.method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        class_3417.field_14879, class_3419.field_15248, 1.0f, 1.0f);
            }
        }

        // Glow Ink -> Glowing
        int glowVal = dirtTag.method_10550(DirtType.GLOW_INK.nbtKey);
        // Glow ink 20 gives duration 200 + 20 * 10 = 400.
        if (glowVal > 15) {
            addEffect(entity, class_1294.field_5912, 200 + glowVal * 10, 0);
        }

        // Ink -> Blindness (It's dark in here)
        int inkVal = dirtTag.method_10550(DirtType.INK.nbtKey);
        // Ink needs more than 20; ink 30 gives duration 60 + 30 * 2 = 120.
        if (inkVal > 20) {
            addEffect(entity, class_1294.field_5919, 60 + inkVal * 2, 0);
        }

        // Wither Blood -> Wither
        int witherVal = dirtTag.method_10550(DirtType.WITHER_BLOOD.nbtKey);
        // Wither blood 20 gives duration 60 + 20 * 3 = 120.
        if (witherVal > 10) {
            addEffect(entity, class_1294.field_5920, 60 + witherVal * 3, 0);
        }

        // Warden Blood -> Darkness & Weakness
        int wardenVal = dirtTag.method_10550(DirtType.WARDEN_BLOOD.nbtKey);
        // Both effects share one threshold. Warden blood 20 gives durations 180 and 100.
        if (wardenVal > 10) {
            addEffect(entity, class_1294.field_38092, 100 + wardenVal * 4, 0); // Darkness
            addEffect(entity, class_1294.field_5909, 60 + wardenVal * 2, 1); // Weakness II
        }

        // General Gross -> Hunger if very dirty
        if (totalDirt > 40) {
            // Uses the overall total, so mixed dirt counts here even when no single group passed
            // its own threshold. Total 50 gives duration 150 + 50 * 4 = 350.
            addEffect(entity, class_1294.field_5916, 150 + totalDirt * 4, 0); // Hunger
        }
    }

    /**
     * A null effect is skipped instead of being passed into a new class_1293. Amplifier 0 is the
     * base level, as the Weakness II call with 1 shows.
     */
    private void addEffect(class_1309 entity, class_1291 effect, int duration, int amplifier) {
        if (effect == null)
            return;
        entity.method_6092(new net.minecraft.class_1293(effect, duration, amplifier));
    }
}
