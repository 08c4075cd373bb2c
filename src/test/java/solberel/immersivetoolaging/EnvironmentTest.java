/*
 * Drives the mod through a shared test Host. Each test equips stacks on the one player, shapes the
 * blocks, weather, biome and randoms, then breaks, walks, ticks or uses an item and asserts the
 * dirt levels, sounds, particles and entities that result. The Host starts once per class. Before
 * every test, reset puts back the player, the block area, weather, biome, both randoms and the
 * custom dust list, so no test depends on another. The helpers read levels straight from the dirt
 * tag, and at() pins the world time of a single tick.
 */
package solberel.immersivetoolaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static solberel.immersivetoolaging.DirtType.*;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1493;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3481;
import net.minecraft.class_5134;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import solberel.immersivetoolaging.config.ItaConfig;
import standin.Content;
import standin.Host;
import standin.Tags;

/** Breaking blocks, the per-tick environment and blood events, and using items on blocks. */
class EnvironmentTest {
    /**
     * JUnit fills this static field with one temporary directory for the whole class, and start
     * hands it to Host as its config location.
     */
    @TempDir
    static Path config;
    static Host host;
    static final class_1304 FEET = class_1304.field_6166, LEGS = class_1304.field_6172, CHEST = class_1304.field_6174, HEAD = class_1304.field_6169, HAND = class_1304.field_6173;
    /**
     * The block one step along x from the player at 0.5, 64, 0.5; breakBlock and use both act
     * here, and put(1, 64, 0, ...) writes this same position.
     */
    static final class_2338 FRONT = new class_2338(1, 64, 0);
    /**
     * Registered once under test:mixed with no tags of its own, so the break test can add tags one
     * at a time and watch which table entry wins.
     */
    static final class_2248 MIXED = class_2378.method_10230(class_7923.field_41175, new class_2960("test", "mixed"), new class_2248());

    @BeforeAll
    static void start() {
        host = Host.start(config);
    }

    @BeforeEach
    void reset() {
        // Empties every slot first, so a stack equipped by an earlier test cannot gain or add dirt
        // in this one.
        for (class_1304 slot : class_1304.values()) host.player.method_5673(slot, class_1799.field_8037);
        host.player.method_5814(0.5, 64, 0.5);
        host.player.method_18799(class_243.field_1353);
        host.player.method_5728(false);
        host.player.method_24830(true);
        host.player.method_33572(false);
        host.world.setRaining(false);
        host.world.setBiome(new class_1959(class_1959.class_1963.field_9382));
        // Rebuilds x and z from -4 to 4 and y from 63 to 70: layer 63 becomes Content.STONE under
        // the player and every layer above gets the other default state, which wipes blocks placed
        // by earlier tests.
        for (int x = -4; x <= 4; x++) for (int y = 63; y <= 70; y++) for (int z = -4; z <= 4; z++)
            host.world.method_8501(new class_2338(x, y, z), y == 63 ? Content.STONE.method_9564() : class_2246.field_10124.method_9564());
        // Discards every entity but the player, so wolves and mobs spawned by other tests are
        // never counted here.
        host.world.entities().stream().filter(e -> e != host.player).forEach(class_1297::method_31472);
        host.world.sounds.clear();
        host.world.particles.clear();
        // Both the world random and the player random start at 0.05, a roll the tests treat as a
        // hit; tests that want a miss swap in 0.5 or 0.9.
        host.world.field_9229 = fixed(0.05f);
        host.player.field_5974 = fixed(0.05f);
        // Drops any custom dust a test registered, such as Grit, Ash or Bark, and keeps the three
        // named entries; WoodDust is the name oak logs report in several tests.
        ItaConfig.DATA.customDusts.keySet().retainAll(Set.of("BlackSand", "QuartzDust", "WoodDust"));
    }

    /** A random that answers f for every float and double, and 0 for every int. */
    static class_5819 fixed(float f) {
        return new class_5819() {
            public int method_43048(int bound) { return 0; }
            public float method_43057() { return f; }
            public double method_43058() { return f; }
        };
    }

    /**
     * Dirt arguments come in pairs: a DirtType with its level, or a String that becomes
     * custom_dust_name under ROOT_KEY, in which case the element after it is skipped. For example,
     * (STONE_DUST, 98, "Ash", 0) gives level 98 and the name Ash. The returned stack is the one
     * placed in the slot, so tests can read its dirt after the host changes it.
     */
    static class_1799 equip(class_1304 slot, String item, Object... dirt) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(item)), 1);
        for (int i = 0; i < dirt.length; i += 2) {
            if (dirt[i] instanceof String dust) stack.method_7911(DirtUtil.ROOT_KEY).method_10582("custom_dust_name", dust);
            else DirtUtil.setDirt(stack, (DirtType) dirt[i], (Integer) dirt[i + 1]);
        }
        host.player.method_5673(slot, stack);
        return stack;
    }

    /**
     * A type missing from the tag reads as 0; both levels helpers and the direct 0 checks rely on
     * that.
     */
    static int level(class_1799 stack, DirtType type) { return DirtUtil.getDirtTag(stack).method_10550(type.nbtKey); }

    /** The levels above 0. */
    static Map<DirtType, Integer> levels(class_1799 stack) {
        // Map.equals still matches this EnumMap against Map.of; types at 0 are left out, so
        // expected maps list only nonzero levels.
        Map<DirtType, Integer> levels = new java.util.EnumMap<>(DirtType.class);
        for (DirtType type : DirtType.values()) if (level(stack, type) > 0) levels.put(type, level(stack, type));
        return levels;
    }

    static List<Integer> levels(DirtType type, class_1799... stacks) { return java.util.Arrays.stream(stacks).map(s -> level(s, type)).toList(); }

    static void put(int x, int y, int z, class_2248 block) { host.world.method_8501(new class_2338(x, y, z), block.method_9564()); }

    /** Runs one server tick at the given world time. */
    static void at(long time) {
        // The time is set one below the target before a single tick, so the tick sees exactly the
        // given time: at(120) sets 119 and then ticks once.
        host.world.setTime(time - 1);
        host.tick(1);
    }

    static void breakBlock(class_2248 block) {
        host.world.method_8501(FRONT, block.method_9564());
        host.breakBlock(host.player, FRONT);
    }

    static class_1269 use() { return host.useOnBlock(host.player, class_1268.field_5808, FRONT); }

    /**
     * Registers a custom dust that matches one block pattern; reset removes it again before the
     * next test.
     */
    static ItaConfig.CustomDust dust(String name, String block) {
        ItaConfig.CustomDust dust = new ItaConfig.CustomDust();
        dust.blocks = List.of(block);
        ItaConfig.DATA.customDusts.put(name, dust);
        return dust;
    }

    /**
     * At roll 0.05, sand adds SAND_DUST 1 and an oak log adds STONE_DUST 1 with the name WoodDust;
     * at roll 0.5 a second sand break adds nothing.
     */
    @Test
    void breakingSandAndALogDirtiesTheMainHand() {
        class_1799 sword = equip(HAND, "iron_sword");
        breakBlock(Content.SAND);
        assertEquals(1, level(sword, SAND_DUST));
        breakBlock(Content.OAK_LOG);
        assertEquals(1, level(sword, STONE_DUST));
        assertEquals("WoodDust", DirtUtil.getCustomDustName(sword));
        host.world.field_9229 = fixed(0.5f);
        breakBlock(Content.SAND);
        assertEquals(1, level(sword, SAND_DUST));
    }

    @Test
    void breakTableOrderAndCustomDustClaimingFirst() {
        class_1799 sword = equip(HAND, "iron_sword");
        // With two tags, MIXED gives only STONE_DUST 1. Once the third tag is added, the next
        // break gives SAND_DUST 1 while STONE_DUST stays 1, so that tag's entry is checked first.
        Tags.add(class_3481.field_25806, MIXED);
        Tags.add(class_3481.field_25807, MIXED);
        breakBlock(MIXED);
        assertEquals(Map.of(STONE_DUST, 1), levels(sword));
        Tags.add(class_3481.field_15466, MIXED);
        breakBlock(MIXED);
        assertEquals(Map.of(STONE_DUST, 1, SAND_DUST, 1), levels(sword));
        breakBlock(Content.STONE);
        assertEquals(Map.of(STONE_DUST, 1, SAND_DUST, 1), levels(sword));

        // A custom dust matching sand claims the break before the tag table: sand adds
        // blockBreakChange 3 to STONE_DUST (1 to 4) and sets the name Grit. With the change at 0,
        // the next sand break adds nothing at all.
        ItaConfig.CustomDust grit = dust("Grit", "regex:minecraft:san.*");
        grit.blockBreakChange = 3;
        breakBlock(Content.SAND);
        assertEquals(Map.of(STONE_DUST, 4, SAND_DUST, 1), levels(sword));
        assertEquals("Grit", DirtUtil.getCustomDustName(sword));
        grit.blockBreakChange = 0;
        breakBlock(Content.SAND);
        assertEquals(Map.of(STONE_DUST, 4, SAND_DUST, 1), levels(sword));
    }

    @Test
    void walkingOnGrassThenRainSnowAndWater() {
        class_1799 boots = equip(FEET, "iron_boots");
        class_1799 legs = equip(LEGS, "iron_leggings");
        class_1799 chest = equip(CHEST, "iron_chestplate");
        put(0, 63, 0, class_2246.field_10219);
        host.world.setTime(100);
        // One non-sprinting step of 0.1 on class_2246.field_10219 at time 100 gives boots,
        // leggings and chestplate 2, 1 and 1.
        host.walk(host.player, 0.1, 0, false);
        assertEquals(List.of(2, 1, 1), levels(GRASS, boots, legs, chest));

        class_1799 helmet = equip(HEAD, "iron_helmet", DIRT, 10);
        host.world.setRaining(true);
        // In rain at time 120, the helmet loses one DIRT (10 to 9), gains RUST 1 and spawns no
        // particles.
        at(120);
        assertEquals(Map.of(DIRT, 9, RUST, 1), levels(helmet));
        assertTrue(host.world.particles.isEmpty());
        host.world.setBiome(new class_1959(class_1959.class_1963.field_9383));
        // After the biome change, the ticks at 140 and 160 each add SNOW_GRIME 1 and RUST 1 (RUST
        // 1 to 3) while DIRT stays 9.
        at(140);
        at(160);
        assertEquals(Map.of(DIRT, 9, SNOW_GRIME, 2, RUST, 3), levels(helmet), "snowfall does not wash");

        host.world.setRaining(false);
        // With the same block at y 64 and 65 in the player's column, the tick at 180 clears DIRT
        // and SNOW_GRIME, adds RUST 1 (3 to 4) and spawns particles.
        put(0, 64, 0, class_2246.field_10382);
        put(0, 65, 0, class_2246.field_10382);
        at(180);
        assertEquals(Map.of(RUST, 4), levels(helmet));
        assertFalse(host.world.particles.isEmpty());
    }

    @Test
    void walkingAmountsSprintHalfAndQuarterAndCustomDust() {
        class_1799 boots = equip(FEET, "iron_boots");
        class_1799 legs = equip(LEGS, "iron_leggings");
        class_1799 chest = equip(CHEST, "iron_chestplate");
        put(0, 63, 0, class_2246.field_10219);
        host.world.setTime(100);
        // A sprinting step doubles the boots and leggings compared with walking: 4, 2, 1 against
        // 2, 1, 1.
        host.walk(host.player, 0.1, 0, true);
        assertEquals(List.of(4, 2, 1), levels(GRASS, boots, legs, chest));
        // At roll 0.9, the next two steps add 2 to the boots in total and nothing to the other two
        // pieces.
        host.player.field_5974 = fixed(0.9f);
        host.walk(host.player, 0.1, 0, false);
        host.walk(host.player, 0.05, 0, true);
        assertEquals(List.of(6, 2, 1), levels(GRASS, boots, legs, chest));

        host.player.field_5974 = fixed(0.05f);
        put(0, 63, 0, Content.OAK_LOG);
        // On an oak log the same sprint gives STONE_DUST 2, 1, 1 with the name WoodDust, and the
        // grass already on the boots stays 6.
        host.walk(host.player, 0.1, 0, true);
        assertEquals(List.of(2, 1, 1), levels(STONE_DUST, boots, legs, chest));
        assertEquals("WoodDust", DirtUtil.getCustomDustName(legs));
        assertEquals(6, level(boots, GRASS));
    }

    @Test
    void washingStrengthByWaterAndRainNeverRustAndRustOnlyOnMetal() {
        class_1799 helmet = equip(HEAD, "iron_helmet", DIRT, 30, BLOOD, 30, RUST, 10);
        class_1799 boots = equip(FEET, "leather_boots", DIRT, 30, BLOOD, 30);
        class_1799 sword = equip(HAND, "wooden_sword", DIRT, 5);
        host.world.setRaining(true);
        // Rain takes 1 DIRT and 1 BLOOD from both pieces and adds RUST 1 only to the iron helmet,
        // not to the leather boots.
        at(20);
        assertEquals(Map.of(DIRT, 29, BLOOD, 29, RUST, 11), levels(helmet));
        assertEquals(Map.of(DIRT, 29, BLOOD, 29), levels(boots));

        host.world.setRaining(false);
        put(0, 64, 0, class_2246.field_10382);
        // With one block at y 64, the helmet is unchanged and the boots lose 6 DIRT and 2 BLOOD.
        // The wooden sword's 5 DIRT goes entirely, so its whole tag is removed.
        at(40);
        assertEquals(Map.of(DIRT, 29, BLOOD, 29, RUST, 11), levels(helmet));
        assertEquals(Map.of(DIRT, 23, BLOOD, 27), levels(boots));
        assertNull(sword.method_7969());

        put(0, 65, 0, class_2246.field_10382);
        // With blocks at y 64 and 65, both pieces lose 12 DIRT and 4 BLOOD, and the helmet gains
        // RUST 1 (11 to 12).
        at(60);
        assertEquals(Map.of(DIRT, 17, BLOOD, 25, RUST, 12), levels(helmet));
        assertEquals(Map.of(DIRT, 11, BLOOD, 23), levels(boots));
    }

    @Test
    void customDustDriftsByLavaAndAirClampedTo0To100() {
        ItaConfig.CustomDust ash = dust("Ash", "test:none");
        ash.airChange = 5;
        class_1799 helmet = equip(HEAD, "iron_helmet", STONE_DUST, 98, "Ash", 0);
        class_1799 chest = equip(CHEST, "iron_chestplate", STONE_DUST, 5, "WoodDust", 0);
        // With class_2246.field_10164 at y 64, the Ash helmet keeps STONE_DUST 98 and gains BURNS
        // 2, while the chestplate's 5 STONE_DUST falls to 0.
        put(0, 64, 0, class_2246.field_10164);
        at(20);
        assertEquals(Map.of(STONE_DUST, 98, BURNS, 2), levels(helmet));
        assertEquals(0, level(chest, STONE_DUST));
        put(0, 64, 0, class_2246.field_10124);
        // Back on the reset block, airChange 5 would take 98 to 103, but the level stops at 100.
        at(40);
        assertEquals(Map.of(STONE_DUST, 100, BURNS, 2), levels(helmet));
    }

    @Test
    void surroundingRaysNeedThreeOfSix() {
        ItaConfig.CustomDust bark = dust("Bark", "minecraft:*_log");
        bark.surroundedByBlockAmount = 4;
        class_1799 helmet = equip(HEAD, "iron_helmet");
        // The check time is offset by the player's method_5628() value; gate and gate + 400 are
        // the two tick times this test uses.
        long gate = 4000 - host.player.method_5628();
        put(2, 65, 0, Content.SAND);
        put(-2, 65, 0, Content.SAND);
        put(0, 65, 2, Content.OAK_LOG);
        put(0, 63, 0, Content.OAK_LOG);
        // Two rays find sand and two find oak logs, one of them below the feet; with no block type
        // on three of the six rays, the helmet stays clean.
        at(gate);
        assertFalse(DirtUtil.isDirty(helmet));
        put(0, 65, -2, Content.SAND);
        put(0, 67, 0, Content.OAK_LOG);
        // With sand on three rays and logs on three, sand adds SAND_DUST 1, and Bark adds its
        // surroundedByBlockAmount 4 to STONE_DUST and sets its name.
        at(gate + 400);
        assertEquals(Map.of(SAND_DUST, 1, STONE_DUST, 4), levels(helmet));
        assertEquals("Bark", DirtUtil.getCustomDustName(helmet));
    }

    @Test
    void wolfPackNeedsNightSkyBloodAndRollAndComesAfter100Ticks() {
        class_1799 sword = equip(HAND, "iron_sword", BLOOD, 100, INK, 100, MONSTER_BLOOD, 99);
        host.world.field_9229 = fixed(0.01f);
        // Each tick up to the assertion leaves out one condition and must play no sound:
        // MONSTER_BLOOD 99 instead of 100, times 13860 and 1200, a block at y 70 above the player,
        // and a roll of 0.5.
        at(13800);
        DirtUtil.setDirt(sword, MONSTER_BLOOD, 100);
        at(13860);
        at(1200);
        put(0, 70, 0, Content.STONE);
        at(13800);
        put(0, 70, 0, class_2246.field_10124);
        host.world.field_9229 = fixed(0.5f);
        at(13800);
        assertTrue(host.world.sounds.isEmpty());

        host.world.field_9229 = fixed(0.01f);
        // With every condition met at roll 0.01, one sound plays; the wolves appear only on the
        // 100th tick after it, not the 99th.
        at(13800);
        assertEquals(List.of(class_3417.field_15117), host.world.sounds);
        host.tick(99);
        assertTrue(host.world.entities().stream().noneMatch(e -> e instanceof class_1493));
        host.tick(1);
        List<class_1493> wolves = host.world.method_8390(class_1493.class, host.player.method_5829().method_1014(30), e -> true);
        assertEquals(2, wolves.size());
        class_1493 hunter = wolves.get(0);
        assertEquals("Blood-Hunter Wolf", hunter.method_5477().getString());
        assertEquals(3.0, hunter.method_5996(class_5134.field_23721).method_6201());
        assertEquals(2.0, wolves.get(1).method_5996(class_5134.field_23721).method_6201());
        assertEquals(64, hunter.method_23318());
        // Both wolves target the player and stand more than 14 blocks away; the named first one
        // has a base attribute of 3.0, against 2.0 for the second.
        assertTrue(wolves.stream().allMatch(w -> w.method_5968() == host.player && w.method_5739(host.player) > 14));
        assertEquals("A pack smells your blood...", host.player.messages.get(host.player.messages.size() - 1).getString());
    }

    @Test
    void endBloodGlitchWitherAuraAndWardenRepulsion() {
        equip(HAND, "iron_sword", END_BLOOD, 40);
        host.world.field_9229 = fixed(0.005f);
        at(4000);
        // END_BLOOD 40 at roll 0.005 moves the player from 0.5, 64, 0.5 by exactly -1.287 on x and
        // on z.
        assertEquals(0, host.player.method_19538().method_1025(new class_243(0.5 - 1.287, 64, 0.5 - 1.287)), 1e-9);
        host.player.method_5814(0.5, 64, 0.5);

        equip(HAND, "iron_sword", WITHER_BLOOD, 21, WARDEN_BLOOD, 21);
        class_1588 near = host.spawn(class_1299.field_6051, 0.5, 64, 1.0);
        class_1588 far = host.spawn(class_1299.field_6051, 0.5, 64, 12.0);
        near.method_5980(host.player);
        // The near mob, 0.5 blocks from the player, loses its target and is sent to z 4.0. The far
        // one, 11.5 blocks away, gets no destination, and the near one has no
        // class_1294.field_5911 effect yet.
        at(4010);
        assertEquals(0, near.method_5942().destination.method_1025(new class_243(0.5, 64, 4.0)), 1e-9);
        assertNull(near.method_5968());
        assertNull(far.method_5942().destination);
        assertNull(near.method_6112(class_1294.field_5911));
        // By 4080 the near mob has three effects lasting 100, 100 and 60 ticks, and the far one
        // has none.
        at(4080);
        assertEquals(List.of(100, 100, 60), List.of(near.method_6112(class_1294.field_5911).method_5584(), near.method_6112(class_1294.field_5909).method_5584(), near.method_6112(class_1294.field_5920).method_5584()));
        assertNull(far.method_6112(class_1294.field_5911));
    }

    @Test
    void grindstoneRemovesRustAndCauldronWashesAndLosesALevel() {
        class_1799 sword = equip(HAND, "iron_sword", RUST, 30, DIRT, 10);
        put(1, 64, 0, class_2246.field_16337);
        // Using the sword on class_2246.field_16337 returns field_5812, strips all 30 RUST, keeps
        // DIRT 10, plays one sound and spawns 10 particles.
        assertSame(class_1269.field_5812, use());
        assertEquals(Map.of(DIRT, 10), levels(sword));
        assertEquals(List.of(class_3417.field_16865), host.world.sounds);
        assertEquals(10, host.world.particles.size());

        host.world.method_8501(FRONT, class_2246.field_27097.method_9564().withLevel(3));
        // On class_2246.field_27097 at level 3, the sword's whole dirt tag is removed and the
        // block's level drops by one to 2.
        assertSame(class_1269.field_5812, use());
        assertNull(sword.method_7969());
        assertEquals(2, host.world.method_8320(FRONT).level);
    }

    @Test
    void grindstoneOnlyOnRustOrBurnsCauldronOnlyOnDirtyItem() {
        class_1799 sword = equip(HAND, "iron_sword", DIRT, 10);
        put(1, 64, 0, class_2246.field_16337);
        // DIRT alone returns field_5811 and changes nothing; once BURNS 70 is added the use
        // returns field_5812 and removes BURNS but not DIRT.
        assertSame(class_1269.field_5811, use());
        assertEquals(Map.of(DIRT, 10), levels(sword));
        DirtUtil.setDirt(sword, BURNS, 70);
        assertSame(class_1269.field_5812, use());
        assertEquals(Map.of(DIRT, 10), levels(sword));

        put(1, 64, 0, class_2246.field_27097);
        class_1799 clean = equip(HAND, "iron_sword");
        // A clean sword on class_2246.field_27097 returns field_5811 and leaves the block as it
        // was.
        assertSame(class_1269.field_5811, use());
        assertSame(class_2246.field_27097, host.world.method_8320(FRONT).method_26204());
        DirtUtil.setDirt(clean, RUST, 10);
        DirtUtil.setDirt(clean, BURNS, 70);
        // With RUST 10 and BURNS 70 the use succeeds, takes BURNS down by 50 to 20, leaves RUST
        // alone and turns the block into class_2246.field_10593.
        assertSame(class_1269.field_5812, use());
        assertEquals(Map.of(RUST, 10, BURNS, 20), levels(clean));
        assertSame(class_2246.field_10593, host.world.method_8320(FRONT).method_26204());
    }
}
