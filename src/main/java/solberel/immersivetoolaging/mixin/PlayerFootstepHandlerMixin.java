/*
 * After each tick of a living entity that implements IBloodCarrier and carries blood, may spawn a
 * BloodDecalEntity footprint once the entity has moved on the ground past a minimum distance.
 * Per-instance fields remember the last step position and which foot comes next, so prints
 * alternate sides. Each print uses up one unit of carried blood and is registered with
 * DecalPerformanceHandler, which also decides whether prints may spawn at all.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.util.IBloodCarrier;

import net.minecraft.class_1309;
import net.minecraft.class_243;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public abstract class PlayerFootstepHandlerMixin {

    /**
     * Starts at class_243.field_1353, so the first distance is measured from that vector. It only
     * moves on after a move that passes the distance and ground checks.
     */
    private class_243 lastFootstepPos = class_243.field_1353;
    /**
     * Flips only when a print is actually placed, so a failed roll keeps the same foot for the
     * next step.
     */
    private boolean isLeftFoot = true;
    /**
     * Compared against a squared distance, which avoids a square root; 0.25 here means a move
     * longer than 0.5.
     */
    private static final double MIN_STEP_DISTANCE_SQ = 0.25; // ~0.5 blocks
    /**
     * Sideways distance of each print from the entity's centre line.
     */
    private static final double FOOT_OFFSET = 0.25;

    @Inject(method = "method_5773()V", at = @At("TAIL"))
    private void ita_onFootstep(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        net.minecraft.class_1937 world = entity.method_37908();
        if (world.method_8608())
            return;

        if (!(entity instanceof IBloodCarrier carrier))
            return;
        int bloodLevel = carrier.getCarriedBloodLevel();
        // The level also acts as the percent chance per qualifying step below, so level 30 prints
        // on roughly 30 of 100 steps.
        if (bloodLevel == 0)
            return;
        if (!solberel.immersivetoolaging.performance.DecalPerformanceHandler.allowFootstepSpawning())
            return;

        // Check if moving
        class_243 currentPos = entity.method_19538();
        double distanceSq = currentPos.method_1025(lastFootstepPos);

        if (distanceSq > MIN_STEP_DISTANCE_SQ && entity.method_24828()) { // Only print if on ground
            // Chance to leave print based on blood level
            if (world.field_9229.method_43048(100) < bloodLevel) {
                // Determine the block stood on
                net.minecraft.class_2338 blockStandingOn = solberel.immersivetoolaging.DirtUtil.groundPos(world, entity.method_24515());
                net.minecraft.class_2680 groundState = world.method_8320(blockStandingOn);

                // No print on this block type
                if (groundState.method_27852(net.minecraft.class_2246.field_9983)) {
                    // Returning here also skips the lastFootstepPos update, so later ticks keep
                    // measuring from the older spot.
                    return;
                }

                // Calculate position relative to rotation
                double offsetSign = isLeftFoot ? -1.0 : 1.0;
                float yaw = entity.method_36454();

                // Side offset perpendicular to the facing direction, left or right foot
                float yawRad = (float) Math.toRadians(yaw);
                // The two helper values of yawRad scale FOOT_OFFSET into a sideways vector;
                // offsetSign mirrors it for the other foot.
                double ox = class_3532.method_15362(yawRad) * FOOT_OFFSET * offsetSign;
                double oz = class_3532.method_15374(yawRad) * FOOT_OFFSET * offsetSign;

                // Correct Y level: top face of the ground block's collision shape
                net.minecraft.class_265 shape = groundState.method_26220(world, blockStandingOn);
                double groundHeight = shape.method_1105(net.minecraft.class_2350.class_2351.field_11052);

                // These blocks are 15/16 tall
                if (groundState.method_27852(net.minecraft.class_2246.field_10362)
                        || groundState.method_27852(net.minecraft.class_2246.field_10194)) {
                    groundHeight = 0.9375; // 15/16
                }

                // The 0.005 lift keeps the decal just above the surface. Block y 64 with a shape
                // top of 1.0 gives 65.005.
                double y = blockStandingOn.method_10264() + groundHeight + 0.005;

                class_243 spawnPos = new class_243(currentPos.field_1352 + ox, y, currentPos.field_1350 + oz);

                // Spawn the decal
                solberel.immersivetoolaging.entity.BloodDecalEntity decal = new solberel.immersivetoolaging.entity.BloodDecalEntity(
                        solberel.immersivetoolaging.Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, world);
                decal.setDirtType(carrier.getCarriedBloodType());
                decal.setStepDecal(true);

                // Scale rises linearly with blood level: 50 gives 0.35 and 100 gives 0.5.
                float scale = 0.2f + (bloodLevel / 100.0f) * 0.3f;
                decal.setScale(scale);
                // Takes the entity's yaw so the print faces the way the entity walks.
                decal.method_5808(spawnPos.field_1352, spawnPos.field_1351, spawnPos.field_1350, yaw, 0);
                world.method_8649(decal);
                solberel.immersivetoolaging.performance.DecalPerformanceHandler.registerDecal(decal);

                // Deplete blood
                // 1 print per step.
                carrier.reduceCarriedBlood(1);
                isLeftFoot = !isLeftFoot;
            }

            // Updated after every qualifying move, even when the chance roll failed, so a missed
            // print still resets the distance.
            lastFootstepPos = currentPos;
        }
    }
}
