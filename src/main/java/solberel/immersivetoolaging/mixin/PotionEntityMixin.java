/*
 * When method_7500 starts on a class_1686 entity, cleans the items of nearby players and removes
 * nearby blood decals. Both searches use the box from method_1009(4.0, 2.0, 4.0) and then filter
 * by squared distance. Nothing happens when world.method_8608() is true.
 */
package solberel.immersivetoolaging.mixin;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1686;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1686.class)
public abstract class PotionEntityMixin extends net.minecraft.class_3857 {

    /**
     * Needed only because the mixin extends class_3857 and must pass its arguments to that
     * superclass.
     */
    public PotionEntityMixin(net.minecraft.class_1299<? extends net.minecraft.class_3857> entityType,
            net.minecraft.class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_7500()V", at = @At("HEAD"))
    private void ita_onApplyWater(CallbackInfo ci) {
        if (method_37908().method_8608())
            return;

        net.minecraft.class_238 box = method_5829().method_1009(4.0, 2.0, 4.0);
        // The filter accepts every player; the distance check below narrows them down.
        List<class_1657> players = method_37908().method_8390(class_1657.class, box, p -> true);

        for (class_1657 player : players) {
            double distanceSq = method_5858(player);
            // A squared distance below 8.0 means under about 2.83 blocks, tighter than the search
            // box.
            if (distanceSq < 8.0) { // Close enough
                // Clean all items in inventory
                solberel.immersivetoolaging.Immersivetoolaging.cleanAllPlayerItems(player);
            }
        }

        // Clean nearby blood decals
        List<solberel.immersivetoolaging.entity.BloodDecalEntity> decals = method_37908()
                .method_18023(solberel.immersivetoolaging.Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, box, e -> true);
        for (solberel.immersivetoolaging.entity.BloodDecalEntity decal : decals) {
            if (method_5858(decal) < 16.0) { // Within 4 blocks
                decal.method_31472();
            }
        }
    }
}
