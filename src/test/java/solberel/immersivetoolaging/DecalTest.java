/*
 * Tests blood decals and carried blood on a shared host. A wounded wolf leaves a decal, booted
 * feet pick blood up from it, and walking spends the blood as alternating footprints. Water, rain,
 * wool and carpet remove blood, and decals wash away, fall, shrink, expire, dirty gear lying on
 * them, and round-trip through NBT. The per-100-tick throttle culls the oldest decals and stops
 * new ones while server ticks are slow, and splash water cleans within reach. reset restores the
 * player, the weather and the random before each test, and tests that place blocks put the ground
 * back afterwards.
 */
package solberel.immersivetoolaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.server.MinecraftServer;
import solberel.immersivetoolaging.entity.BloodDecalEntity;
import solberel.immersivetoolaging.util.IBloodCarrier;
import standin.Content;
import standin.Host;
import standin.Tags;

/** Clearing decals, a decal's life, carried blood, footprints, throttling and splash water. */
class DecalTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start(config);
    }

    /**
     * Removes other entities, empties every slot, zeroes carried blood, returns the player to the
     * origin with velocity field_1353 and turns rain off.
     */
    @BeforeEach
    void reset() {
        host.world.entities().stream().filter(e -> e != host.player).forEach(e -> e.method_31472());
        for (class_1304 slot : class_1304.values()) host.player.method_5673(slot, class_1799.field_8037);
        ((IBloodCarrier) host.player).setCarriedBlood(DirtType.BLOOD, 0);
        host.player.method_5814(0.5, 64, 0.5);
        host.player.method_18799(net.minecraft.class_243.field_1353);
        host.world.setRaining(false);
        // Reuses CombatTest's scripted random, so every float roll is 0.
        host.world.field_9229 = CombatTest.random(0f);
    }

    static List<BloodDecalEntity> decals(class_238 box) {
        return host.world.method_8390(BloodDecalEntity.class, box, e -> true);
    }

    /**
     * Spawns a bare decal entity of the mod's type at the given point.
     */
    static BloodDecalEntity decal(double x, double y, double z) {
        return host.spawn(Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, x, y, z);
    }

    @Test
    void aBleedingMobLeavesADecalThatBootsPickUpAndFootprintsSpendAlternately() {
        class_1309 wolf = host.spawn(class_1299.field_6055, 0.5, 64, 0.5);
        wolf.method_5643(new class_1282("generic"), 4f);
        wolf.method_31472();
        BloodDecalEntity decal = decals(host.player.method_5829().method_1014(2)).get(0);
        // The wolf's decal is moved to just above y 64, right under the player's feet.
        decal.method_5814(0.5, 64.01, 0.5);
        IBloodCarrier carrier = (IBloodCarrier) host.player;
        host.tick(3);
        // Three ticks without boots pick up nothing.
        assertEquals(0, carrier.getCarriedBloodLevel(), "no boots, no pickup");

        class_1799 boots = CombatTest.equip(host.player, class_1304.field_6166, "minecraft:iron_boots");
        host.tick(25);
        // Picked up each tick, capped at 20; boots gain 1 with each pickup; the decal shrinks 0.005 each.
        assertEquals(20, carrier.getCarriedBloodLevel());
        assertEquals(25, CombatTest.level(boots, DirtType.BLOOD));
        // After 25 ticks at 0.005 each, the scale is 1.5 - 0.125 = 1.375.
        assertEquals(1.5f - 25 * 0.005f, decal.getDecalScale(), 1.0E-4);

        // Standing there, the first print was left at once (measured from the origin); the command clears both.
        host.command(host.player.method_5671(), "ita_blood_decal clear");
        // The count is 2: the wolf's decal plus the first footprint.
        assertEquals("Cleared 2 Blood Decal entities across all worlds.", host.player.messages.get(host.player.messages.size() - 1).getString());
        assertTrue(decal.method_31481());

        carrier.setCarriedBlood(DirtType.MONSTER_BLOOD, 3);
        // Five steps of 0.6 cover 3 blocks, enough for six prints at one per half block. With 3
        // blood only 3 prints are made.
        for (int i = 0; i < 5; i++) host.walk(host.player, 0.6, 0, false);
        List<BloodDecalEntity> steps = new ArrayList<>(decals(new class_238(-1, 63, -1, 5, 66, 2)));
        // Sorted by x, so the list follows the walk order.
        steps.sort((a, b) -> Double.compare(a.method_23317(), b.method_23317()));
        // A print every half block, one blood each, until the blood runs out; feet alternate sides.
        assertEquals(3, steps.size());
        assertEquals(0, carrier.getCarriedBloodLevel());
        assertTrue(steps.stream().allMatch(s -> s.isStepDecal() && s.getDirtType() == DirtType.MONSTER_BLOOD));
        // The first print's z offset from the path at z 0.5 is mirrored in the second, which shows
        // the feet alternate sides.
        assertEquals(-steps.get(0).method_23321() + 0.5, steps.get(1).method_23321() - 0.5, 1.0E-6);
    }

    @Test
    void carriedBloodWashesOffAndIsSavedWithThePlayer() {
        IBloodCarrier carrier = (IBloodCarrier) host.player;
        // method_24830(false) is set before the blood checks, and set back to true at the end.
        host.player.method_24830(false);
        carrier.setCarriedBlood(DirtType.END_BLOOD, 99);
        // 99 is capped at 20.
        assertEquals(20, carrier.getCarriedBloodLevel());
        // Round-trips the player through NBT into a fresh player, and checks that both the level
        // and the type are kept.
        class_2487 saved = host.player.method_5647(new class_2487());
        class_1657 loaded = host.spawn(class_1299.field_6097, 10.5, 64, 10.5);
        loaded.method_5651(saved);
        assertEquals(20, ((IBloodCarrier) loaded).getCarriedBloodLevel());
        assertEquals(DirtType.END_BLOOD, ((IBloodCarrier) loaded).getCarriedBloodType());

        host.world.setRaining(true);
        host.tick(1);
        // One rainy tick takes 5, from 20 to 15. Water at the feet takes another 5 on the next
        // tick.
        assertEquals(15, carrier.getCarriedBloodLevel());
        host.world.setRaining(false);
        host.world.method_8501(new class_2338(0, 64, 0), class_2246.field_10382.method_9564());
        host.tick(1);
        assertEquals(10, carrier.getCarriedBloodLevel());

        class_2248 carpet = new class_2248(0.0625, null), wool = new class_2248();
        Tags.add(class_3481.field_15479, carpet);
        host.world.method_8501(new class_2338(0, 64, 0), carpet.method_9564());
        host.tick(1);
        // On carpet, blood is lost only while moving. Velocity 0.1 takes 5, from 10 to 5.
        assertEquals(10, carrier.getCarriedBloodLevel(), "standing still on carpet keeps the blood");
        host.player.method_18799(new net.minecraft.class_243(0.1, 0, 0));
        host.tick(1);
        assertEquals(5, carrier.getCarriedBloodLevel());
        Tags.add(class_3481.field_15481, wool);
        // Air at the feet and wool below make a block under the player that wipes the last 5.
        host.world.method_8501(new class_2338(0, 64, 0), class_2246.field_10124.method_9564());
        host.world.method_8501(new class_2338(0, 63, 0), wool.method_9564());
        host.tick(1);
        assertEquals(0, carrier.getCarriedBloodLevel(), "walking on wool wipes the feet too");
        host.player.method_24830(true);
        // The ground flag and the stone are restored for later tests.
        host.world.method_8501(new class_2338(0, 63, 0), Content.STONE.method_9564());
    }

    @Test
    void noFootprintsOnTheExemptBlock() {
        // Blood is kept and no print is made over this block.
        host.world.method_8501(new class_2338(2, 63, 0), class_2246.field_9983.method_9564());
        ((IBloodCarrier) host.player).setCarriedBlood(DirtType.BLOOD, 10);
        host.player.method_5814(2.5, 64, 0.5);
        host.walk(host.player, 0.1, 0, false);
        assertEquals(10, ((IBloodCarrier) host.player).getCarriedBloodLevel());
        assertTrue(decals(host.player.method_5829().method_1014(2)).isEmpty());
        // Puts the stone back so the block does not reach other tests.
        host.world.method_8501(new class_2338(2, 63, 0), Content.STONE.method_9564());
    }

    @Test
    void printsAndDecalsRestOnFarmland() {
        host.world.method_8501(new class_2338(-3, 63, 8), class_2246.field_10362.method_9564());
        ((IBloodCarrier) host.player).setCarriedBlood(DirtType.BLOOD, 10);
        // The player stands at 63.9375, on top of the lower block placed below. The print lands
        // 0.005 above that, at 63.9425.
        host.player.method_5814(-3.5, 63.9375, 8.5);
        host.walk(host.player, 0.6, 0, false);
        host.tick(1);
        BloodDecalEntity print = decals(host.player.method_5829().method_1014(2)).get(0);
        assertEquals(63.9425, print.method_23318(), 1.0E-9);
        host.world.method_8501(new class_2338(-3, 63, 8), Content.STONE.method_9564());
    }

    @Test
    void decalsWashAwayFallShrinkExpireAndDirtyItemsUnderThem() {
        // Each decal is set where one condition applies: in water, over the block at (7, 63, 5),
        // in the air at y -62, under open rain, or on a short lifetime.
        BloodDecalEntity inWater = decal(5.5, 64, 5.5), inLava = decal(7.5, 64, 5.5), falling = decal(40.5, -62, 40.5);
        BloodDecalEntity inRain = decal(-5.5, 64, -5.5), expiring = decal(-7.5, 64, -5.5);
        host.world.method_8501(new class_2338(5, 64, 5), class_2246.field_10382.method_9564());
        host.world.method_8501(new class_2338(7, 63, 5), class_2246.field_10164.method_9564());
        expiring.setLifetime(5);
        host.world.setRaining(true);
        host.tick(1);
        assertTrue(inWater.method_31481() && inLava.method_31481());
        // With nothing beneath, the decal drops 0.4 in one tick, from -62 to -62.4.
        assertEquals(-62.4, falling.method_23318(), 1.0E-9);
        assertEquals(0.95f, inRain.getDecalScale(), 1.0E-6);
        host.world.setRaining(false);
        host.tick(5);
        // The falling decal and the 5-tick one are gone, while the rain-shrunk decal remains.
        assertTrue(falling.method_31481() && expiring.method_31481());
        assertFalse(inRain.method_31481());
        host.world.method_8501(new class_2338(5, 64, 5), class_2246.field_10124.method_9564());
        host.world.method_8501(new class_2338(7, 63, 5), Content.STONE.method_9564());

        // Both drops are fresh copies of items equipped only to look them up, so they start clean.
        class_1542 sword = host.drop(new class_1799(CombatTest.equip(host.player, class_1304.field_6173, "minecraft:iron_sword").method_7909()), -5.5, 64.5, -5.5);
        class_1542 stick = host.drop(CombatTest.equip(host.player, class_1304.field_6173, "minecraft:stick").method_7972(), -5.5, 64.5, -5.5);
        // Ticks until the decal's age is the next multiple of 20. For example, age 6 needs 14 more
        // ticks.
        host.tick(20 - inRain.getAge() % 20);
        assertEquals(1, CombatTest.level(sword.method_6983(), DirtType.BLOOD), "gear on a decal takes its dirt every 20 ticks");
        // The stick picks up nothing from the decal.
        assertFalse(DirtUtil.isDirty(stick.method_6983()));

        inRain.setDirtType(DirtType.WARDEN_BLOOD);
        inRain.setVariant(4);
        inRain.setStepDecal(true);
        inRain.setLifetime(900);
        BloodDecalEntity loaded = decal(0, 70, 0);
        loaded.method_5651(inRain.method_5647(new class_2487()));
        // Dirt type, scale, variant, age and the step flag all survive the NBT round trip, and so
        // does the fade factor below.
        assertEquals(List.of(DirtType.WARDEN_BLOOD, 0.95f, 4, inRain.getAge(), true), List.of(loaded.getDirtType(), loaded.getDecalScale(), loaded.getVariant(), loaded.getAge(), loaded.isStepDecal()));
        assertEquals(inRain.getFadeFactor(0), loaded.getFadeFactor(0));
    }

    @Test
    void throttlingCullsTheOldestPastTheCaps() {
        List<BloodDecalEntity> puddles = new ArrayList<>();
        // 2100 puddles sit on a 30 by 70 grid with ages 1000 to 3099.
        for (int i = 0; i < 2100; i++) puddles.add(aged(i % 30, i / 30, 1000 + i, false));
        class_1309 wolf = host.spawn(class_1299.field_6055, 0.5, 64, 0.5);
        wolf.method_5643(new class_1282("generic"), 4f);
        wolf.method_31472();
        // 551 footprints with ages 0 to 550 sit in rows at z -5 and below, away from the puddle
        // grid.
        for (int i = 0; i < 551; i++) aged(i % 30, -i / 30 - 5, i, true);
        // The tick moves time to 99: the wolf's decal makes 2101 puddles and nothing is culled
        // yet.
        host.world.setTime(98);
        host.tick(1);
        assertEquals(2101, host.world.entities().stream().filter(e -> e instanceof BloodDecalEntity d && !d.isStepDecal()).count());
        host.tick(1);
        // At tick 100 the oldest puddle (age 3099) and the oldest footprint (age 550) go.
        assertTrue(puddles.get(2099).method_31481());
        // One puddle and one footprint are removed, leaving 2100 puddles and 550 footprints.
        assertEquals(2100 + 550, host.world.entities().stream().filter(e -> e instanceof BloodDecalEntity).count());
    }

    @Test
    void slowTicksStopDecalsAndFootprintsUntilFullSpeed() {
        // A second server, whose ticks take over 100 ms until told otherwise, runs the throttle.
        MinecraftServer slow = new MinecraftServer();
        // Starting at time 97, three ticks of over 100 ms each carry this server past tick 100.
        class_3218 slowWorld = slow.createWorld();
        boolean[] sleepy = {true};
        ServerTickEvents.END_SERVER_TICK.register(s -> {
            try {
                // The sleep applies only to the second server and only while the flag is set. The
                // listener stays registered after the test.
                if (s == slow && sleepy[0]) Thread.sleep(101);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        slowWorld.setTime(97);
        for (int i = 0; i < 3; i++) slow.tick();
        host.world.setTime(1);
        // While the slow ticks were measured, neither the wound nor the step leaves a decal.
        assertEquals(0, bleedAndWalk());
        sleepy[0] = false;
        // A hundred fast ticks later, the wound decal and one footprint are made again.
        for (int i = 0; i < 100; i++) slow.tick();
        assertEquals(2, bleedAndWalk());
    }

    /** Hurts a wolf and takes a bloody step from the origin; how many decals that left. */
    static int bleedAndWalk() {
        class_1309 wolf = host.spawn(class_1299.field_6055, 0.5, 64, 0.5);
        wolf.method_5643(new class_1282("generic"), 4f);
        wolf.method_31472();
        ((IBloodCarrier) host.player).setCarriedBlood(DirtType.BLOOD, 10);
        host.player.method_5814(0.5, 64, 0.5);
        host.walk(host.player, 0.6, 0, false);
        // Found decals are removed so repeated calls each count only their own.
        List<BloodDecalEntity> left = decals(host.player.method_5829().method_1014(3));
        left.forEach(BloodDecalEntity::method_31472);
        return left.size();
    }

    /**
     * Sets the age, the step flag and the position by editing the entity's own NBT and reading it
     * back. MaxAge 100000 keeps these decals from expiring during the test.
     */
    static BloodDecalEntity aged(int x, int z, int age, boolean step) {
        BloodDecalEntity decal = new BloodDecalEntity(Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, host.world);
        class_2487 nbt = decal.method_5647(new class_2487());
        nbt.method_10569("Age", age);
        nbt.method_10569("MaxAge", 100000);
        nbt.method_10556("IsStep", step);
        nbt.method_10549("X", x + 0.5);
        nbt.method_10549("Z", z + 0.5);
        decal.method_5651(nbt);
        // Adds the decal to the world and registers it with DecalPerformanceHandler, so the
        // throttle counts it.
        host.world.method_8649(decal);
        solberel.immersivetoolaging.performance.DecalPerformanceHandler.registerDecal(decal);
        return decal;
    }

    @Test
    void splashWaterCleansPlayersWithinReachAndNearbyDecals() {
        class_1799 sword = CombatTest.equip(host.player, class_1304.field_6173, "minecraft:iron_sword");
        DirtUtil.setDirt(sword, DirtType.BLOOD, 50);
        class_1657 far = host.spawn(class_1299.field_6097, 4.0, 64, 0.5);
        class_1799 farSword = CombatTest.equip(far, class_1304.field_6173, "minecraft:iron_sword");
        DirtUtil.setDirt(farSword, DirtType.BLOOD, 50);
        // The decal at x 3.0 is 2.5 blocks from where the potion lands, and the one at x 5.0 is
        // 4.5 blocks away.
        BloodDecalEntity near = decal(3.0, 64, 0.5), away = decal(5.0, 64, 0.5);
        host.throwSplashWater(0.5, 66, 0.5);
        // Ten ticks give the thrown potion time to land.
        host.tick(10);
        assertFalse(DirtUtil.isDirty(sword));
        // The other player, 3.5 blocks away, keeps its dirt: its sword stays dirty while ours is
        // cleaned.
        assertTrue(DirtUtil.isDirty(farSword));
        assertTrue(near.method_31481());
        assertFalse(away.method_31481());
    }
}
