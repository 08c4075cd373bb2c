/*
 * Checks the dirt the mod puts on stacks outside the player's hands: items dropped onto blocks,
 * armor on spawned mobs, loot filled into containers, food eaten by the player or by mobs, and
 * stacks merged on pickup or on container moves. Every test goes through one Host started once per
 * class. Before each test only the world random is reseeded, so blocks placed by one test remain
 * and each test works at its own x and z positions. Stacks are built with dirty() and read back
 * through level() and levels(), and assertEats feeds two breads to a new mob and compares its
 * effects.
 */
package solberel.immersivetoolaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3481;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import standin.Content;
import standin.Host;
import standin.Tags;

/** Dropped items, mob spawns, loot, eating, picking up and moving stacks. */
class ItemLifeTest {
    /**
     * JUnit fills this with one temporary directory for the whole class, which start passes to
     * Host.start.
     */
    @TempDir
    static Path config;
    static Host host;
    /**
     * A bare block that start adds to class_3481.field_29823; landing on it gives SNOW_GRIME.
     */
    static final class_2248 SNOW = new class_2248();
    /**
     * The nine effects assertEats looks up; an effect outside this array never appears in its map.
     */
    static final class_1291[] EFFECTS = {class_1294.field_5901, class_1294.field_5903, class_1294.field_5899, class_1294.field_5912,
            class_1294.field_5919, class_1294.field_5920, class_1294.field_38092, class_1294.field_5909, class_1294.field_5916};

    @BeforeAll
    static void start() {
        host = Host.start(config);
        Tags.add(class_3481.field_29823, SNOW);
    }

    @BeforeEach
    void seed() {
        // Reseeding to 7 makes random-dependent results, such as the mob's grass level and the
        // loot's sand level, repeat in each test whatever order the tests run in.
        host.world.field_9229 = class_5819.method_43049(7);
    }

    @Test
    void droppedSwordTakesSandAndSnowDirtOnce() {
        // Both stacks fall from y 66 onto the block at y 63. After 60 ticks each holds 5 of its
        // surface's dirt, and exactly one sand block particle at x 4.5 shows the landing was
        // counted once.
        class_1542 onSand = dropOn(Content.SAND, 4, 0, "iron_sword");
        class_1542 onSnow = dropOn(SNOW, 6, 0, "iron_sword");
        host.tick(60);
        assertTrue(onSand.method_24828());
        assertEquals(Map.of(DirtType.SAND_DUST, 5), levels(onSand.method_6983()));
        assertEquals(Map.of(DirtType.SNOW_GRIME, 5), levels(onSnow.method_6983()));
        assertEquals(1, host.world.particles.stream().filter(p -> p.x() == 4.5 && p.effect() instanceof class_2388 b && b.state.method_27852(Content.SAND)).count());
    }

    @Test
    void mobSpawnedOnGrassWearsGrassyArmor() {
        host.world.method_8501(new class_2338(0, 63, 8), class_2246.field_10219.method_9564());
        class_1588 mob = host.spawn(class_1299.field_6051, 0.5, 64, 8.5);
        // The slots are filled after spawning; one tick later the helmet holds grass between 1 and
        // 60 while the stick in the hand stays clean.
        mob.method_5673(class_1304.field_6169, stack("iron_helmet", 1));
        mob.method_5673(class_1304.field_6173, stack("stick", 1));
        host.tick(1);
        int grass = level(mob.method_6118(class_1304.field_6169), DirtType.GRASS);
        assertTrue(grass > 0 && grass <= 60, "grass " + grass);
        assertFalse(DirtUtil.isDirty(mob.method_6047()));
        // Three more ticks add nothing, so the grass is given once per mob.
        host.tick(3);
        assertEquals(Map.of(DirtType.GRASS, grass), levels(mob.method_6118(class_1304.field_6169)));

        class_1588 reloaded = host.spawn(class_1299.field_6051, 0.5, 64, 8.5);
        // After loading the first mob's saved data and taking its helmet, the copy adds no grass
        // to it.
        reloaded.method_5651(mob.method_5647(new class_2487()));
        reloaded.method_5673(class_1304.field_6169, mob.method_6118(class_1304.field_6169));
        host.tick(1);
        assertEquals(Map.of(DirtType.GRASS, grass), levels(reloaded.method_6118(class_1304.field_6169)), "a reloaded mob gets no more");
    }

    @Test
    void chestFilledFromLootHoldsDirtyLoot() {
        host.world.method_8501(new class_2338(0, 63, 12), Content.SAND.method_9564());
        class_1277 chest = new class_1277(27);
        // The loot origin sits above the sand at 0, 63, 12 and no block state is passed; sword and
        // bread get SAND_DUST between 1 and 80, and the stick gets none.
        host.fillFromLoot(List.of(stack("iron_sword", 1), stack("bread", 3), stack("stick", 2)), chest, new class_243(0.5, 64.5, 12.5), null, 19);
        for (String food : List.of("iron_sword", "bread")) {
            int sand = level(find(chest, food), DirtType.SAND_DUST);
            assertTrue(sand > 0 && sand <= 80, food + " " + sand);
        }
        assertFalse(DirtUtil.isDirty(find(chest, "stick")));
    }

    @Test
    void eatingBreadWithInkBlindsThePlayer() {
        host.eat(host.player, dirty("bread", 1, DirtType.INK, 30));
        // One bread with INK 30 gives the player class_1294.field_5919 for 120 ticks.
        assertEquals(120, host.player.method_6112(class_1294.field_5919).method_5584());
    }

    @Test
    void breadStacksWithDifferentDirtMergeOnPickup() {
        class_1657 picker = new class_1657(host.world, "Picker");
        host.pickUp(picker, stack("bread", 10));
        // The clean 10 and the dirty 5 merge in slot 0 into 15 that carry the incoming dirt, so
        // differing dirt does not keep them apart.
        assertTrue(host.pickUp(picker, dirty("bread", 5, DirtType.SAND_DUST, 12, DirtType.GRIME, 3)));
        assertEquals(15, picker.method_31548().field_7547.get(0).method_7947());
        assertTrue(picker.method_31548().field_7547.get(1).method_7960());
        assertEquals(Map.of(DirtType.SAND_DUST, 12, DirtType.GRIME, 3), levels(picker.method_31548().field_7547.get(0)));
    }

    @Test
    void dirtyStacksMergeWhenMovedInAContainer() {
        List<class_1799> slots = new ArrayList<>(List.of(stack("bread", 10), class_1799.field_8037));
        class_1799 moving = dirty("bread", 5, DirtType.SAND_DUST, 10);
        // The moving 5 go into the 10 in slot 0 rather than the free slot 1, and the merged 15
        // carry SAND_DUST 10.
        assertTrue(host.moveStack(slots, moving));
        assertTrue(moving.method_7960() && slots.get(1).method_7960());
        assertEquals(15, slots.get(0).method_7947());
        assertEquals(Map.of(DirtType.SAND_DUST, 10), levels(slots.get(0)));
    }

    @Test
    void landingTableGoesInsideFirstThenInItsOrderOnceAndFoodTakesTwice() {
        class_2248 grassySand = new class_2248();
        // With both tags the landing gives GRASS 5 and no SAND_DUST, so the grass entry comes
        // first.
        Tags.add(class_3481.field_15503, grassySand);
        Tags.add(class_3481.field_15466, grassySand);
        class_1542 onGrassySand = dropOn(grassySand, 8, 2, "iron_sword");
        host.world.method_8501(new class_2338(10, 63, 2), Content.SAND.method_9564());
        // The sword falls into class_2246.field_27879 at 10, 64, 2, above sand, and gets
        // SNOW_GRIME 5, so the block it sits in is checked before the block below.
        host.world.method_8501(new class_2338(10, 64, 2), class_2246.field_27879.method_9564());
        class_1542 inSnow = host.drop(stack("iron_sword", 1), 10.5, 64.5, 2.5);
        // Bread on sand gets 10, twice the sword's 5.
        class_1542 bread = dropOn(Content.SAND, 12, 2, "bread");
        class_1542 onStone = dropOn(Content.STONE, 14, 2, "iron_sword");
        host.tick(60);
        assertEquals(Map.of(DirtType.GRASS, 5), levels(onGrassySand.method_6983()));
        assertEquals(Map.of(DirtType.SNOW_GRIME, 5), levels(inSnow.method_6983()));
        assertEquals(Map.of(DirtType.SAND_DUST, 10), levels(bread.method_6983()));
        assertEquals(Map.of(), levels(onStone.method_6983()));
        // A landing that gave nothing still counts: sand put under it later adds nothing.
        host.world.method_8501(new class_2338(14, 63, 2), Content.SAND.method_9564());
        host.tick(5);
        assertEquals(Map.of(), levels(onStone.method_6983()));
    }

    @Test
    void lootGrimeOnlyWhereOriginHoldsWaterAndBiomeDirtGaveNothing() {
        // fixed(40, 0.5) makes every int roll 40, and that is the level each hit below gives.
        host.world.field_9229 = fixed(40, 0.5f);
        host.world.method_8501(new class_2338(2, 63, 14), Content.SAND.method_9564());
        class_2680 water = class_2246.field_10382.method_9564();
        // At x 0 the water state yields GRIME 40. At x 2, above the sand at 2, 63, 14, the same
        // state yields SAND_DUST 40 and no GRIME. A stone or null state yields nothing.
        assertEquals(Map.of(DirtType.GRIME, 40), levels(loot(0, water)));
        assertEquals(Map.of(DirtType.SAND_DUST, 40), levels(loot(2, water)));
        assertEquals(Map.of(), levels(loot(0, Content.STONE.method_9564())));
        assertEquals(Map.of(), levels(loot(0, null)));
    }

    @Test
    void eatingCategoriesAndThresholds() {
        // With every roll at 99 or 0.99, the pairs below mark each threshold: SAND_DUST 6 with
        // RUST 5 gives an effect and one sound, where 5 with GRAVEL 5 gives none.
        host.world.field_9229 = fixed(99, 0.99f);
        assertEats(Map.of(), DirtType.SAND_DUST, 2, DirtType.GRIME, 2);
        assertEats(Map.of(), DirtType.SAND_DUST, 5, DirtType.GRAVEL, 5);
        int sounds = host.world.sounds.size();
        assertEats(Map.of(class_1294.field_5901, 144), DirtType.SAND_DUST, 6, DirtType.RUST, 5);
        assertEquals(List.of(class_3417.field_15211), host.world.sounds.subList(sounds, host.world.sounds.size()));
        assertEats(Map.of(), DirtType.GRIME, 8, DirtType.DIRT, 7);
        // GRIME 8 with MONSTER_BLOOD 8 gives field_5903 for 296 ticks, where GRIME 8 with DIRT 7
        // gives nothing.
        assertEats(Map.of(class_1294.field_5903, 296), DirtType.GRIME, 8, DirtType.MONSTER_BLOOD, 8);
        // DARK_GRIME 61 alone gives two effects, with field_5903 at amplifier 1.
        class_1309 heavy = assertEats(Map.of(class_1294.field_5903, 566, class_1294.field_5916, 394), DirtType.DARK_GRIME, 61);
        assertEquals(1, heavy.method_6112(class_1294.field_5903).method_5578());
        // INK 20, GLOW_INK 15, WITHER_BLOOD 10 and WARDEN_BLOOD 10 together give only field_5916.
        // One more point of a single type (21, 16, 11 or 11) gives that type's own effect.
        assertEats(Map.of(class_1294.field_5916, 370), DirtType.INK, 20, DirtType.GLOW_INK, 15, DirtType.WITHER_BLOOD, 10, DirtType.WARDEN_BLOOD, 10);
        assertEats(Map.of(class_1294.field_5919, 102), DirtType.INK, 21);
        assertEats(Map.of(class_1294.field_5912, 360), DirtType.GLOW_INK, 16);
        assertEats(Map.of(class_1294.field_5920, 93), DirtType.WITHER_BLOOD, 11);
        class_1309 warden = assertEats(Map.of(class_1294.field_38092, 144, class_1294.field_5909, 82), DirtType.WARDEN_BLOOD, 11);
        assertEquals(1, warden.method_6112(class_1294.field_5909).method_5578());
        // GRASS 40 gives nothing and 41 gives field_5916 for 314 ticks; END_BLOOD 40 leaves the
        // eater at x 0.0 under these rolls.
        assertEats(Map.of(), DirtType.GRASS, 40);
        assertEats(Map.of(class_1294.field_5916, 314), DirtType.GRASS, 41);
        class_1309 still = assertEats(Map.of(), DirtType.END_BLOOD, 40);
        assertEquals(0.0, still.method_23317());

        // Rolls that always hit: a broken tooth, nausea and the end blood teleport.
        host.world.field_9229 = fixed(0, 0.0f);
        // At roll 0, STONE_DUST 75 also lowers the eater's health to 16.5 and gives two effects.
        class_1309 chewer = assertEats(Map.of(class_1294.field_5901, 400, class_1294.field_5916, 450), DirtType.STONE_DUST, 75);
        assertEquals(16.5f, chewer.method_6032());
        assertEats(Map.of(class_1294.field_5903, 296, class_1294.field_5899, 132), DirtType.DIRT, 16);
        // END_BLOOD 10 still leaves the eater in place; 11 moves it to x -3.1 and plays
        // class_3417.field_14879 last.
        assertEquals(0.0, assertEats(Map.of(), DirtType.END_BLOOD, 10).method_23317());
        class_1309 jumper = assertEats(Map.of(), DirtType.END_BLOOD, 11);
        assertEquals(-3.1, jumper.method_23317(), 1.0E-9);
        assertEquals(class_3417.field_14879, host.world.sounds.get(host.world.sounds.size() - 1));
    }

    @Test
    void pickupMergesAtPerTypeMaximumAndFullStacksKeepTheirDirt() {
        class_1657 picker = new class_1657(host.world, "Picker");
        List<class_1799> main = picker.method_31548().field_7547;
        main.set(0, dirty("bread", 64, DirtType.DIRT, 50));
        main.set(1, dirty("bread", 10, DirtType.SAND_DUST, 5, DirtType.GRIME, 9));
        main.set(2, dirty("stick", 3, DirtType.DIRT, 20));
        // Slot 0 is full at 64 and keeps DIRT 50. The bread in slot 1 takes the 5 to make 15 and
        // keeps the larger level per type: SAND_DUST 12 over 5 and GRIME 9 over 3. The stick in
        // slot 2 is untouched and slot 3 stays empty.
        assertTrue(host.pickUp(picker, dirty("bread", 5, DirtType.SAND_DUST, 12, DirtType.GRIME, 3)));
        assertEquals(Map.of(DirtType.DIRT, 50), levels(main.get(0)));
        assertEquals(15, main.get(1).method_7947());
        assertEquals(Map.of(DirtType.SAND_DUST, 12, DirtType.GRIME, 9), levels(main.get(1)));
        assertEquals(Map.of(DirtType.DIRT, 20), levels(main.get(2)));
        assertTrue(main.get(3).method_7960());
    }

    @Test
    void containerMoveMergesDirtEvenWhenTheMoveFails() {
        List<class_1799> slots = new ArrayList<>(List.of(dirty("stick", 3, DirtType.DIRT, 40), dirty("bread", 64, DirtType.DIRT, 10)));
        class_1799 moving = dirty("bread", 5, DirtType.SAND_DUST, 20);
        // Slot 1 is full at 64 and slot 0 holds sticks, so the move fails and the moving stack
        // keeps its 5. Even so, it and slot 1 both end with DIRT 10 and SAND_DUST 20.
        assertFalse(host.moveStack(slots, moving));
        assertEquals(5, moving.method_7947());
        assertEquals(Map.of(DirtType.DIRT, 10, DirtType.SAND_DUST, 20), levels(moving));
        assertEquals(Map.of(DirtType.DIRT, 10, DirtType.SAND_DUST, 20), levels(slots.get(1)));
        assertEquals(Map.of(DirtType.DIRT, 40), levels(slots.get(0)));
    }

    /** Eats a bread of two with the given dirt as a fresh mob, asserts the effects it then has and returns it. */
    private static class_1309 assertEats(Map<class_1291, Integer> expected, Object... dirt) {
        // Durations are read with method_5584 only for those EFFECTS entries the eater holds.
        class_1588 eater = class_1299.field_6051.method_5883(host.world);
        host.eat(eater, dirty("bread", 2, dirt));
        Map<class_1291, Integer> effects = new HashMap<>();
        for (class_1291 effect : EFFECTS) {
            class_1293 given = eater.method_6112(effect);
            if (given != null) effects.put(effect, given.method_5584());
        }
        assertEquals(expected, effects);
        return eater;
    }

    /**
     * Places the block at y 63 and drops the item over its center three blocks higher, at y 66.
     */
    private static class_1542 dropOn(class_2248 block, int x, int z, String item) {
        host.world.method_8501(new class_2338(x, 63, z), block.method_9564());
        return host.drop(stack(item, 1), x + 0.5, 66, z + 0.5);
    }

    /**
     * Fills a one-slot container from one iron sword, with the origin at x + 0.5, 64.5, 14.5 and
     * the given state, which may be null, and returns slot 0.
     */
    private static class_1799 loot(int x, class_2680 state) {
        class_1277 chest = new class_1277(1);
        host.fillFromLoot(List.of(stack("iron_sword", 1)), chest, new class_243(x + 0.5, 64.5, 14.5), state, 1);
        return chest.method_5438(0);
    }

    /**
     * Returns the first slot holding the item with that id; if none matches, it throws
     * AssertionError so the test fails naming the id.
     */
    private static class_1799 find(class_1263 inventory, String id) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7909() == class_7923.field_41178.method_10223(new class_2960(id))) return inventory.method_5438(i);
        }
        throw new AssertionError("No " + id);
    }

    private static class_1799 stack(String id, int count) {
        return new class_1799(class_7923.field_41178.method_10223(new class_2960(id)), count);
    }

    /**
     * Dirt arguments are DirtType and level pairs only; unlike equip in the environment test,
     * there is no custom dust name entry.
     */
    private static class_1799 dirty(String id, int count, Object... dirt) {
        class_1799 stack = stack(id, count);
        for (int i = 0; i < dirt.length; i += 2) DirtUtil.setDirt(stack, (DirtType) dirt[i], (Integer) dirt[i + 1]);
        return stack;
    }

    private static int level(class_1799 stack, DirtType type) {
        return DirtUtil.getDirtTag(stack).method_10550(type.nbtKey);
    }

    /**
     * Omits levels of 0, so an empty map means no DirtType level is set.
     */
    private static Map<DirtType, Integer> levels(class_1799 stack) {
        Map<DirtType, Integer> levels = new HashMap<>();
        for (DirtType type : DirtType.values()) if (level(stack, type) > 0) levels.put(type, level(stack, type));
        return levels;
    }

    /** A random that answers n (below the bound) and f to every roll. */
    private static class_5819 fixed(int n, float f) {
        return new class_5819() {
            // Math.min keeps the int answer below the bound: fixed(99, ...) with bound 10 answers
            // 9.
            public int method_43048(int bound) { return Math.min(n, bound - 1); }
            public float method_43057() { return f; }
            public double method_43058() { return f; }
        };
    }
}
