/*
 * Tests combat against a single shared host, in which a player stands at x 0.5 and mobs are
 * spawned along the x axis, so a spawn at x 2.0 is 1.5 blocks away. Each test attacks or hurts an
 * entity, then reads back the dirt levels written to equipped stacks, durability, potion effects,
 * particles and blood decals. reset clears the world and sets every float roll to 0 before each
 * test. random() lets a test script the next rolls so that outcomes depending on them are fixed.
 */
package solberel.immersivetoolaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1282;
import net.minecraft.class_1291;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1311;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2390;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import solberel.immersivetoolaging.config.ItaConfig;
import solberel.immersivetoolaging.entity.BloodDecalEntity;
import solberel.immersivetoolaging.util.IEntityDirt;
import standin.Host;
import standin.Tags;

/** Attacking, rust wear and damage to living entities. */
class CombatTest {
    /**
     * JUnit creates this directory once for the class, and the host keeps its config there.
     */
    @TempDir
    static Path config;
    static Host host;
    static final class_1282 GENERIC = new class_1282("generic");

    @BeforeAll
    static void start() {
        // One host serves every test in the class, which is why reset must undo what each test
        // leaves behind.
        host = Host.start(config);
    }

    @BeforeEach
    void reset() {
        // Calls method_31472 on every entity except the player, so mobs and decals left by one
        // test cannot be counted by the next.
        host.world.entities().stream().filter(e -> e != host.player).forEach(e -> e.method_31472());
        host.world.particles.clear();
        // Empties every equipment slot, so dirt levels always start from fresh stacks.
        for (class_1304 slot : class_1304.values()) host.player.method_5673(slot, class_1799.field_8037);
        // Makes every float roll 0 unless a test installs its own sequence.
        host.world.field_9229 = random(0f);
    }

    /** A random whose float rolls are the given ones, then `later`; doubles are 0.5 and ints 0. */
    static class_5819 random(float later, float... first) {
        // The scripted rolls are consumed in order. For example, random(0.99f, 0f, 0f) yields 0,
        // then 0, then 0.99 for every later float call.
        ArrayDeque<Float> queue = new ArrayDeque<>();
        for (float f : first) queue.add(f);
        return new class_5819() {
            public int method_43048(int bound) { return 0; }
            public float method_43057() { return queue.isEmpty() ? later : queue.poll(); }
            public double method_43058() { return 0.5; }
        };
    }

    /**
     * Returns the very stack put in the slot, so the caller can read the dirt and durability later
     * written to it.
     */
    static class_1799 equip(class_1657 player, class_1304 slot, String id) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(id)));
        player.method_5673(slot, stack);
        return stack;
    }

    /**
     * Reads the integer stored under the type's nbtKey in the stack's dirt tag.
     */
    static int level(class_1799 stack, DirtType type) {
        return DirtUtil.getDirtTag(stack).method_10550(type.nbtKey);
    }

    static int decals() {
        // Counts decals in a box around block (0, 64, 0) grown by 20 in each direction, which
        // covers every spawn point these tests use.
        return host.world.method_8390(BloodDecalEntity.class, new net.minecraft.class_238(new class_2338(0, 64, 0)).method_1014(20), e -> true).size();
    }

    @Test
    void attackingBloodiesTheWeaponAndOnASplashTheArmor() {
        class_1799 sword = equip(host.player, class_1304.field_6173, "minecraft:iron_sword");
        class_1799 helmet = equip(host.player, class_1304.field_6169, "minecraft:iron_helmet");
        // The first two rolls are 0 and every later roll is 0.99.
        host.world.field_9229 = random(0.99f, 0f, 0f);
        host.attack(host.player, host.spawn(class_1299.field_6097, 2.0, 64, 0.5));
        // At 1.5 blocks the scale is 0.75: blood base 4 gives the weapon 3 and, on the splash, armor base 2 gives 2.
        assertEquals(3, level(sword, DirtType.BLOOD));
        assertEquals(2, level(helmet, DirtType.BLOOD));
        // The hit itself costs the clean sword one point of durability.
        assertEquals(1, sword.method_7919());
        // The attack leaves exactly one decal.
        assertEquals(1, decals());

        // Only the second scripted roll differs from the first attack, going from 0 to 0.5, and
        // the helmet then gets no monster blood.
        host.world.field_9229 = random(0.99f, 0f, 0.5f);
        // Spawns at 5.0 and 7.6 put the targets 4.5 and 7.1 blocks away. The distance scales
        // asserted here (0.75 at 1.5, 0.5 at 3, 0.25 at 4.5) all fit 1 - distance / 6.
        host.attack(host.player, host.spawn(class_1299.field_6051, 5.0, 64, 0.5));
        host.attack(host.player, host.spawn(class_1299.field_6051, 7.6, 64, 0.5));
        // 4.5 blocks: monster blood base 3 at 0.25 gives 1, and no splash; past 6 blocks nothing.
        assertEquals(1, level(sword, DirtType.MONSTER_BLOOD));
        assertEquals(0, level(helmet, DirtType.MONSTER_BLOOD));
    }

    @Test
    void rustyGearWearsFasterAndRustyWeaponsCostDurability() {
        class_1799 sword = equip(host.player, class_1304.field_6173, "minecraft:iron_sword");
        DirtUtil.setDirt(sword, DirtType.RUST, 55);
        host.attack(host.player, host.spawn(class_1299.field_38095, 2.0, 64, 0.5));
        // The rust roll wears 1 and the hit wears 1, each plus rust 55 / 10.
        assertEquals(12, sword.method_7919());

        // The three sword points fit (rust - 10) / 18: rust 10 gives 0, 55 gives 2.5 and 100 gives
        // 5. Boots and a wooden sword give 0 even at rust 100.
        assertEquals(0f, DirtUtil.getRustDamage(withRust("minecraft:iron_sword", 10)));
        assertEquals(2.5f, DirtUtil.getRustDamage(withRust("minecraft:iron_sword", 55)));
        assertEquals(5f, DirtUtil.getRustDamage(withRust("minecraft:iron_sword", 100)));
        assertEquals(0f, DirtUtil.getRustDamage(withRust("minecraft:iron_boots", 100)));
        assertEquals(0f, DirtUtil.getRustDamage(withRust("minecraft:wooden_sword", 100)));

        class_1799 boots = withRust("minecraft:iron_boots", 39);
        boots.method_7956(2, host.player, p -> {});
        // A 2-point wear plus 39 / 10 = 3 gives 5, so the rust bonus is added once per call, not
        // once per point.
        assertEquals(5, boots.method_7919());
        // This item is registered only for this check. With rust 90 it still wears exactly the 2
        // asked, where gear would wear 2 + 9.
        class_1792 flint = class_2378.method_10230(class_7923.field_41178, new class_2960("test", "iron_flint"), new class_1792(new class_1792.class_1793().method_7895(64)));
        class_1799 notGear = new class_1799(flint);
        DirtUtil.setDirt(notGear, DirtType.RUST, 90);
        notGear.method_7956(2, host.player, p -> {});
        assertEquals(2, notGear.method_7919());
    }

    /**
     * Builds a loose stack rather than an equipped one, so getRustDamage and wear can be checked
     * without the player.
     */
    static class_1799 withRust(String id, int rust) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(id)));
        DirtUtil.setDirt(stack, DirtType.RUST, rust);
        return stack;
    }

    @Test
    void dirtOnTheWeaponHasHitEffectsFromItsThresholds() {
        class_1799 sword = equip(host.player, class_1304.field_6173, "minecraft:iron_sword");
        class_1657 target = host.spawn(class_1299.field_6097, 2.0, 64, 0.5);
        // Each level is one below its type's threshold: 15 for blood, wither and warden blood, 20
        // for monster blood and 25 for end blood.
        int[] below = {14, 19, 24, 14, 19};
        DirtType[] kinds = {DirtType.BLOOD, DirtType.MONSTER_BLOOD, DirtType.END_BLOOD, DirtType.WITHER_BLOOD, DirtType.WARDEN_BLOOD};
        for (int i = 0; i < kinds.length; i++) DirtUtil.setDirt(sword, kinds[i], below[i]);
        host.attack(host.player, target);
        for (class_1291 effect : List.of(class_1294.field_5899, class_1294.field_5911, class_1294.field_5920, class_1294.field_38092)) assertNull(target.method_6112(effect));
        // The target stays at x 2.0, so end blood below its threshold does not move it.
        assertEquals(2.0, target.method_23317());
        // Any wither blood on the weapon may wither the attacker.
        assertEquals(60, host.player.method_6112(class_1294.field_5920).method_5584());

        // Raising every type by one reaches each threshold, and every hit effect then applies.
        for (int i = 0; i < kinds.length; i++) DirtUtil.setDirt(sword, kinds[i], below[i] + 1);
        host.attack(host.player, target);
        assertEquals(200, target.method_6112(class_1294.field_5903).method_5584());
        assertEquals(160, target.method_6112(class_1294.field_5911).method_5584());
        assertEquals(80, target.method_6112(class_1294.field_5920).method_5584());
        assertEquals(140, target.method_6112(class_1294.field_38092).method_5584());
        assertTrue(Math.abs(target.method_23317() - 2.0) >= 3.0, "end blood moves the target 3 to 7 blocks");
    }

    @Test
    void damageSplashesTheClosestPlayerAndLeavesADecalSizedByDamage() {
        class_1799 sword = equip(host.player, class_1304.field_6173, "minecraft:iron_sword");
        class_1799 helmet = equip(host.player, class_1304.field_6169, "minecraft:iron_helmet");
        // The wolf spawns 3 blocks from the player.
        class_1309 wolf = host.spawn(class_1299.field_6055, 3.5, 64, 0.5);
        // method_5643 returning true shows the damage was taken.
        assertTrue(wolf.method_5643(GENERIC, 4f));
        // Wolf blood base 2 at 3 blocks (scale 0.5): hand 1, armor 2; 6 + min(10, 4 * 2) particles.
        assertEquals(1, level(sword, DirtType.BLOOD));
        assertEquals(2, level(helmet, DirtType.BLOOD));
        assertEquals(14, host.world.particles.stream().filter(p -> p.effect() instanceof class_2390).count());
        BloodDecalEntity decal = host.world.method_8390(BloodDecalEntity.class, wolf.method_5829().method_1014(2), e -> true).get(0);
        // The decal sits next to the wolf, found by growing the wolf's box by 2, and is scaled 1.5
        // for 4 damage.
        assertEquals(1.5f, decal.getDecalScale());
        assertEquals(DirtType.BLOOD, decal.getDirtType());

        // Another player damaged next to ours splashes only itself (player blood base 2 at scale 1, twice), and its
        // persisted dirt rises by damage * 5.
        class_1657 other = host.spawn(class_1299.field_6097, 2.5, 64, 0.5);
        // Equipped after the spawn so the other player's sword starts clean.
        class_1799 otherSword = equip(other, class_1304.field_6173, "minecraft:iron_sword");
        other.method_5643(GENERIC, 4f);
        other.method_5643(GENERIC, 4f);
        // Two hits of 4 damage at 5 each give 4 * 5 * 2 = 40.
        assertEquals(40, ((IEntityDirt) other).getPersistedDirtData().method_10550(DirtType.BLOOD.nbtKey));
        assertEquals(4, level(otherSword, DirtType.BLOOD));
        // Our sword keeps its earlier 1, so our player, 2 blocks away, got no splash from the
        // other player's damage.
        assertEquals(1, level(sword, DirtType.BLOOD));
        // Writes the other player to a tag and reads it into a fresh player, so the persisted dirt
        // must pass through the player's save and load.
        net.minecraft.class_2487 saved = other.method_5647(new net.minecraft.class_2487());
        class_1657 loaded = host.spawn(class_1299.field_6097, 9, 64, 9);
        loaded.method_5651(saved);
        assertEquals(40, ((IEntityDirt) loaded).getPersistedDirtData().method_10550(DirtType.BLOOD.nbtKey));
    }

    @Test
    void inkCloudsDecalLimitsAndUnderwaterClouds() {
        class_1309 squid = host.spawn(class_1299.field_6114, 3.5, 64, 0.5);
        class_1309 wolf = host.spawn(class_1299.field_6055, 5.5, 64, 0.5);
        // Hurting the squid gives this effect to the player and the wolf nearby, but not to the
        // squid itself.
        squid.method_5643(GENERIC, 0.4f);
        assertNotNull(host.player.method_6112(class_1294.field_5919));
        assertNotNull(wolf.method_6112(class_1294.field_5919));
        assertNull(squid.method_6112(class_1294.field_5919));
        // A second ink-bearing type, hurt at the same spot, gives the wolf this different effect.
        host.spawn(class_1299.field_28402, 3.5, 64, 0.5).method_5643(GENERIC, 0.4f);
        assertNotNull(wolf.method_6112(class_1294.field_5912));
        assertEquals(0, decals(), "under 0.5 damage leaves no decal");

        // Fills the area with 32 decals, and a 5-damage hit afterwards leaves the count at 32.
        for (int i = 0; i < 32; i++) host.spawn(Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, 3.5, 64, 0.5);
        wolf.method_5643(GENERIC, 5f);
        assertEquals(32, decals());

        // Two water blocks stacked at x -6 put the next mob, spawned at -5.5, in water.
        host.world.method_8501(new class_2338(-6, 64, 0), class_2246.field_10382.method_9564());
        host.world.method_8501(new class_2338(-6, 65, 0), class_2246.field_10382.method_9564());
        class_1309 drowned = host.spawn(class_1299.field_6051, -5.5, 64, 0.5);
        // Particles are cleared so that only those from the underwater hit are counted.
        host.world.particles.clear();
        drowned.method_5643(GENERIC, 5f);
        // Underwater, the hit produces 20 wash particles and no new decal.
        assertEquals(20, host.world.particles.stream().filter(p -> p.effect() == Immersivetoolaging.WASH_PARTICLE).count());
        assertEquals(32, decals());
    }

    @Test
    void bloodTypeByMappingThenTypeThenGroupElseBlood() {
        // withered_bones is not undead, yet it gets GRIME without any mapping, while ghoul gets
        // GRIME from being undead and plain falls back to BLOOD.
        class_1299<class_1588> withered = register("modid:withered_bones", false);
        class_1299<class_1588> ghoul = register("test:ghoul", true);
        class_1299<class_1588> plain = register("test:plain", false);
        // The wolf's type is tagged here so that the "#test:inky" mapping can match it by tag.
        Tags.add(class_6862.method_40092(class_7924.field_41266, new class_2960("test:inky")), class_1299.field_6055);
        ItaConfig.DATA.mobBloodMappings.put(DirtType.GLOW_INK.nbtKey, List.of("#test:inky"));
        ItaConfig.DATA.mobBloodMappings.put(DirtType.INK.nbtKey, List.of("regex:minecraft:ward.n"));
        // A mapping under a key that names no DirtType has no effect: test:plain still resolves to
        // BLOOD despite "test:*".
        ItaConfig.DATA.mobBloodMappings.put("not_a_dirt_type", List.of("test:*"));

        assertEquals(DirtType.GRIME, Immersivetoolaging.determineDirtType(withered.method_5883(host.world)));
        // The wolf gets GLOW_INK, so a config mapping takes precedence over anything the type
        // itself would give.
        assertEquals(DirtType.GLOW_INK, Immersivetoolaging.determineDirtType(class_1299.field_6055.method_5883(host.world)));
        assertEquals(DirtType.INK, Immersivetoolaging.determineDirtType(class_1299.field_38095.method_5883(host.world)));
        assertEquals(DirtType.RUST, Immersivetoolaging.determineDirtType(class_1299.field_6147.method_5883(host.world)));
        assertEquals(DirtType.GRIME, Immersivetoolaging.determineDirtType(ghoul.method_5883(host.world)));
        assertEquals(DirtType.BLOOD, Immersivetoolaging.determineDirtType(plain.method_5883(host.world)));
        // An empty stack counts as not dirty.
        assertFalse(DirtUtil.isDirty(class_1799.field_8037));
    }

    /**
     * Builds a hostile mob type whose mobs report group field_6289 when undead is set and
     * field_6290 otherwise, sized 0.6 by 1.95, and registers it under the given id.
     */
    static class_1299<class_1588> register(String id, boolean undead) {
        class_1299<class_1588> type = new class_1299<>((t, world) -> new class_1588(t, world) {
            @Override
            public class_1310 method_6046() { return undead ? class_1310.field_6289 : class_1310.field_6290; }
        }, class_1311.field_6302, class_4048.method_18385(0.6f, 1.95f));
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), type);
    }
}
