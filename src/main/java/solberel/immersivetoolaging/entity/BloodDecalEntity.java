/*
 * Spawns and runs a ground-hugging decal entity that records a dirt type, scale, look variant and
 * step flag in tracked data so clients can draw it, and that ages until it expires. Each server
 * tick, method_5773 runs the handlers in a fixed order: physics snapping or washing, player
 * pickup, item soiling every 20 ticks, then rain wear. It checks method_31481 between steps
 * because each handler may discard the decal. cachedDirtType mirrors the tracked key; setDirtType,
 * method_5749, method_5674 and getDirtType keep the two in step. method_5749 and method_5652 save
 * and restore the state, and getFadeFactor and getDarkeningFactor turn age into render factors.
 */
package solberel.immersivetoolaging.entity;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.DirtUtil;
import solberel.immersivetoolaging.performance.DecalPerformanceHandler;
import solberel.immersivetoolaging.util.IBloodCarrier;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1738;
import net.minecraft.class_1747;
import net.minecraft.class_1770;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_1937;
import net.minecraft.class_2190;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3610;

import org.joml.Vector3f;

public class BloodDecalEntity extends class_1297 {

    /**
     * Tracked-data keys, registered on method_12791 with float, string, integer and boolean
     * handlers matching their generic types, so the server copies each value to clients.
     */
    private static final class_2940<Float> DECAL_SCALE = class_2945.method_12791(BloodDecalEntity.class, class_2943.field_13320);
    private static final class_2940<String> DECAL_DIRT_KEY = class_2945.method_12791(BloodDecalEntity.class, class_2943.field_13326);
    private static final class_2940<Integer> DECAL_VARIANT = class_2945.method_12791(BloodDecalEntity.class, class_2943.field_13327);
    private static final class_2940<Boolean> IS_STEP_DECAL = class_2945.method_12791(BloodDecalEntity.class, class_2943.field_13323);

    /**
     * Local mirror of the type named by DECAL_DIRT_KEY, kept to avoid a linear search over
     * DirtType.values() on every read.
     */
    private DirtType cachedDirtType = DirtType.BLOOD;
    /**
     * Ticks lived, counted on both sides; compared against maxAge for expiry and fading. The
     * default of 1200 for maxAge is 60 seconds at 20 ticks per second.
     */
    private int age = 0;
    private int maxAge = 1200;

    public BloodDecalEntity(class_1299<? extends BloodDecalEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.field_5985 = true;
    }

    /**
     * Linear search over DirtType.values(); a key that matches nothing, including an empty one,
     * falls back to BLOOD, so callers never get null.
     */
    private static DirtType getDirtTypeByNbtKey(String key) {
        for (DirtType type : DirtType.values()) {
            if (type.nbtKey.equals(key)) {
                return type;
            }
        }

        return DirtType.BLOOD;
    }

    /**
     * Decals report themselves fire immune, never report burning and ignore the on-fire setter, so
     * they do not burn.
     */
    @Override
    public boolean method_5753() {
        return true;
    }

    @Override
    public boolean method_5809() {
        return false;
    }

    @Override
    public void method_33572(boolean onFire) {
    }

    @Override
    protected void method_5693() {
        // Start values: full scale 1.0, BLOOD key, variant 0 and not a step decal; these hold
        // until a spawner or method_5749 overrides them.
        this.field_6011.method_12784(DECAL_SCALE, 1.0f);
        this.field_6011.method_12784(DECAL_DIRT_KEY, DirtType.BLOOD.nbtKey);
        this.field_6011.method_12784(DECAL_VARIANT, 0);
        this.field_6011.method_12784(IS_STEP_DECAL, false);
    }

    public void setDirtType(DirtType type) {
        this.field_6011.method_12778(DECAL_DIRT_KEY, type.nbtKey);
        this.cachedDirtType = type;
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        // The key is written straight to tracked data and the cache is refreshed by hand, so the
        // two agree without waiting for method_5674.
        String dirtKey = nbt.method_10558("DirtKey");
        this.field_6011.method_12778(DECAL_DIRT_KEY, dirtKey);
        this.cachedDirtType = getDirtTypeByNbtKey(dirtKey);

        this.setScale(nbt.method_10583("Scale"));
        this.setVariant(nbt.method_10550("Variant"));
        // If Age or MaxAge is missing, the NBT int getter yields 0, so a decal whose MaxAge is
        // missing expires on its next tick.
        this.age = nbt.method_10550("Age");
        this.maxAge = nbt.method_10550("MaxAge");

        // Color is applied after DirtKey; since method_5652 always writes it, when several types
        // share one color the first one declared in DirtType wins, and a color that matches no
        // type keeps the DirtKey type.
        if (nbt.method_10545("Color")) {
            this.setColor(nbt.method_10550("Color"));
        }

        if (nbt.method_10545("IsStep")) {
            this.setStepDecal(nbt.method_10577("IsStep"));
        }
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10582("DirtKey", this.field_6011.method_12789(DECAL_DIRT_KEY));
        nbt.method_10548("Scale", this.getDecalScale());
        nbt.method_10569("Variant", this.getVariant());
        nbt.method_10569("Age", this.age);
        nbt.method_10569("MaxAge", this.maxAge);
        nbt.method_10556("IsStep", this.isStepDecal());
        // Color is written from the current type, so a reload restores the type through either
        // DirtKey or Color.
        nbt.method_10569("Color", this.getDirtType().color);
    }

    public void setStepDecal(boolean isStep) {
        this.field_6011.method_12778(IS_STEP_DECAL, isStep);
    }

    public boolean isStepDecal() {
        return this.field_6011.method_12789(IS_STEP_DECAL);
    }

    @Override
    public void method_5773() {
        // age is incremented before any check, so a freshly spawned decal counts its first tick as
        // age 1.
        super.method_5773();
        this.age++;

        // Physics and interactions run only on the server; clients just age the decal for fading
        // and learn of removals from the server.
        if (!this.method_37908().method_8608()) {
            class_1937 world = this.method_37908();
            class_2338 pos = this.method_24515();

            this.handlePhysics(world, pos);
            if (this.method_31481()) {
                return;
            }

            this.handlePlayerCollision(world);

            // Item soiling runs every 20th tick (ages 20, 40, 60 and so on) to limit entity
            // queries, while player pickup runs every tick.
            if (this.age % 20 == 0) {
                this.handleItemCollision(world);
            }
            if (this.method_31481()) {
                return;
            }

            this.handleWeatherAndWater(world, pos);
        }

        // Expiry applies on both sides; the method_31481 guard stops a second discard when a
        // handler already removed the decal this tick.
        if (this.age > this.maxAge && !this.method_31481()) {
            this.method_31472();
        }
    }

    private void handlePhysics(class_1937 world, class_2338 pos) {
        class_3610 currentFluid = world.method_8316(pos);
        class_3610 belowFluid = world.method_8316(pos.method_10074());

        // Any water or lava here or below washes the decal away
        if (currentFluid.method_15767(class_3486.field_15517) || belowFluid.method_15767(class_3486.field_15517)
                || currentFluid.method_15767(class_3486.field_15518) || belowFluid.method_15767(class_3486.field_15518)) {
            this.method_31472();
            return;
        }

        class_2338 groundPos = DirtUtil.groundPos(world, pos);
        class_2680 groundState = world.method_8320(groundPos);

        // The decal snaps only when the ground block has a non-empty collision shape; air or
        // shapeless blocks such as plants send it to the falling branch.
        if (!world.method_22347(groundPos) && !groundState.method_26220(world, groundPos).method_1110()) {

            // Snap just above the top of the ground's collision shape
            double surfaceOffset = groundState.method_26220(world, groundPos).method_1105(class_2350.class_2351.field_11052);
            double surfaceY = groundPos.method_10264() + surfaceOffset;

            this.method_5814(this.method_23317(), surfaceY + 0.005, this.method_23321());
        } else {

            // No support below: fall, and vanish once below the world
            this.method_5814(this.method_23317(), this.method_23318() - 0.4, this.method_23321());

            if (this.method_23318() < world.method_31607()) {
                this.method_31472();
            }
        }
    }

    private void handleItemCollision(class_1937 world) {
        DirtType myType = this.getDirtType();
        if (myType == null) return;

        // The box grows by 0.2 on each side, and the filter keeps only item entities resting on
        // the ground.
        class_238 box = this.method_5829().method_1009(0.2, 0.2, 0.2);

        List<class_1542> items = world.method_8390(
                class_1542.class,
                box,
                (class_1297::method_24828)
        );

        for (class_1542 itemEntity : items) {
            class_1799 stack = itemEntity.method_6983();
            if (stack.method_7960()) continue;

            class_1792 item = stack.method_7909();

            boolean isFood = stack.method_19267();
            // Same food or gear test the item mixin uses: several gear item classes, or a block
            // item whose block is a class_2190.
            boolean isGear = item instanceof class_1831
                    || item instanceof class_1738
                    || item instanceof class_1819
                    || item instanceof class_1835
                    || item instanceof class_1770
                    || (item instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2190);

            if (isFood || isGear) {
                // Every matching stack gains one unit of this decal's dirt on each 20-tick pass
                // while it stays in range, with no limit here on how often.
                DirtUtil.addDirt(stack, myType, 1);
            }
        }
    }

    private void handlePlayerCollision(class_1937 world) {

        // Step decals never give players blood, so footprints left by players do not feed back
        // into more pickups.
        if (this.isStepDecal()) return;
        class_238 box = this.method_5829().method_1009(0.5, 0.5, 0.5);
        // Box grown by 0.5 on each side; spectators are filtered out.
        List<class_1657> players = world.method_8390(class_1657.class, box, candidate -> !candidate.method_7325());

        if (players.isEmpty()) return;

        DirtType myType = this.getDirtType();
        if (myType == null) return;

        for (class_1657 player : players) {

            // Only players carrying the IBloodCarrier interface and wearing something in the feet
            // slot interact; a player with empty boots neither picks up nor gets particles.
            if (player instanceof IBloodCarrier carrier) {
                class_1799 boots = player.method_6118(class_1304.field_6166);

                if (boots.method_7960()) continue;

                // A 10% roll per player per tick; on a hit the carried level rises by one, capped
                // at 100 here, though the shown player mixin's setCarriedBlood clamps again to 20.
                if (world.field_9229.method_43057() < 0.10f) {

                    int currentLevel = carrier.getCarriedBloodLevel();
                    carrier.setCarriedBlood(myType, Math.min(100, currentLevel + 1));

                    // A second roll that only runs after a pickup, so boots gain dirt on about
                    // 0.5% of ticks.
                    if (world.field_9229.method_43057() < 0.05f) {
                        DirtUtil.addDirt(boots, myType, 1);
                    }

                    // Each pickup shrinks the decal until it is used up
                    float currentScale = this.getDecalScale();
                    // Each pickup removes 0.005 scale; starting from 1.0 it takes about 198
                    // pickups to reach 0.01, at which point the decal is removed and the return
                    // skips the remaining players.
                    float newScale = currentScale - 0.005f;

                    if (newScale <= 0.01f) {
                        this.method_31472();
                        return;
                    }
                    this.setScale(newScale);
                }

                if (world instanceof class_3218 serverWorld) {
                    // Particles roll their own 10% chance, apart from the pickup roll, so dust can
                    // appear on ticks when nothing was picked up.
                    if (world.field_9229.method_43057() < 0.10f) {

                        int color = myType.color;
                        // Unpacks the 0xRRGGBB color into 0..1 channels; for example 0x8A0303
                        // gives r 138/255 ≈ 0.54 and g = b = 3/255 ≈ 0.012.
                        float r = ((color >> 16) & 0xFF) / 255.0f;
                        float g = ((color >> 8) & 0xFF) / 255.0f;
                        float b = (color & 0xFF) / 255.0f;

                        class_2390 dustEffect = new class_2390(
                                new Vector3f(r, g, b),
                                0.75f
                        );

                        // One dust particle of size 0.75 at the player's feet, 0.1 up and jittered
                        // by up to ±0.15 on x and z, with zero spread and speed.
                        serverWorld.method_14199(
                                dustEffect,
                                player.method_23317() + (world.field_9229.method_43058() - 0.5) * 0.3,
                                player.method_23318() + 0.1,
                                player.method_23321() + (world.field_9229.method_43058() - 0.5) * 0.3,
                                1, 0, 0, 0, 0
                        );
                    }
                }
            }
        }
    }

    private void handleWeatherAndWater(class_1937 world, class_2338 pos) {
        // Applies only while it rains and rain reaches this position; each tick has a 5% chance to
        // shrink the decal by 0.05.
        if (world.method_8419() && world.method_8311(pos)) {
            if (world.field_9229.method_43057() < 0.05f) {
                float currentScale = this.getDecalScale();
                // The scale is floored at 0.1 and the decal is removed on reaching it; from 1.0
                // that takes about 18 shrinks.
                float newScale = Math.max(0.1f, currentScale - 0.05f);
                this.setScale(newScale);
                if (newScale <= 0.1f) this.method_31472();
            }
        }
    }

    public DirtType getDirtType() {
        String currentKey = this.field_6011.method_12789(DECAL_DIRT_KEY);
        // Refreshes the cache whenever the tracked key no longer matches it, which covers
        // client-side updates that arrive before method_5674 runs.
        if (this.cachedDirtType == null || !this.cachedDirtType.nbtKey.equals(currentKey)) {
            this.cachedDirtType = getDirtTypeByNbtKey(currentKey);
        }
        return this.cachedDirtType;
    }

    public int getColor() {
        return this.getDirtType().color;
    }

    public float getDecalScale() {
        return this.field_6011.method_12789(DECAL_SCALE);
    }

    public void setScale(float scale) {
        this.field_6011.method_12778(DECAL_SCALE, scale);
    }

    public void setLifetime(int lifetime) {
        this.maxAge = lifetime;
    }

    public int getVariant() {
        return this.field_6011.method_12789(DECAL_VARIANT);
    }

    public void setVariant(int variant) {
        this.field_6011.method_12778(DECAL_VARIANT, variant);
    }

    /**
     * Reverse lookup by color through setDirtType; the first type with that color is taken, and a
     * color with no match leaves the type unchanged.
     */
    public void setColor(int color) {
        for (DirtType type : DirtType.values()) {
            if (type.color == color) {
                this.setDirtType(type);
                return;
            }
        }
    }

    /**
     * Leaves DecalPerformanceHandler's registry before the removal, while the step flag still routes it.
     */
    @Override
    public void method_31472() {
        DecalPerformanceHandler.unregisterDecal(this);
        super.method_31472();
    }

    @Override
    public void method_5674(class_2940<?> data) {
        // On clients this fires when the server syncs a new key, keeping the cache current for
        // rendering.
        if (DECAL_DIRT_KEY.equals(data)) {
            String newKey = this.field_6011.method_12789(DECAL_DIRT_KEY);
            this.cachedDirtType = getDirtTypeByNbtKey(newKey);
        }
        super.method_5674(data);
    }

    public float getFadeFactor(float tickDelta) {

        // Linear fade over the lifetime: age 600 of 1200 at tickDelta 0 gives t 0.5 and a factor
        // of 0.5, reaching 0 at expiry. tickDelta smooths the fade between ticks.
        float t = (age + tickDelta) / (float) maxAge;

        return 1.0f - class_3532.method_15363(t, 0.0f, 1.0f);
    }

    public float getDarkeningFactor(float tickDelta) {
        float t = (age + tickDelta) / (float) maxAge;

        // Darkening moves at half speed and stops at 0.5, so the factor goes from 1.0 to 0.5; for
        // example t 0.5 gives 0.75.
        return 1.0f - class_3532.method_15363(t * 0.5f, 0.0f, 0.5f);
    }

    public int getAge() {
        return age;
    }
}
