/*
 * After a loot table fills an inventory, adds a randomly sized dose of a single dirt type to each
 * non-empty slot holding gear or food. The type comes from DirtUtil.determineDirtType at the loot
 * origin. When that returns null, GRIME is used if the origin block state's fluid matches
 * class_3612.field_15910. With neither, the inventory is left as it was, and loot without an
 * origin parameter is never touched.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtType;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_181;
import net.minecraft.class_243;
import net.minecraft.class_52;
import net.minecraft.class_8567;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_52.class)
public class LootTableDirtMixin {

    @Inject(method = "method_329(Lnet/minecraft/class_1263;Lnet/minecraft/class_8567;J)V", at = @At("RETURN"))
    private void ita_onSupplyInventory(class_1263 inventory, class_8567 parameters, long seed,
            CallbackInfo ci) {
        if (!parameters.method_51865(class_181.field_24424))
            return;

        net.minecraft.class_3218 world = parameters.method_51863();
        class_243 origin = parameters.method_51867(class_181.field_24424);
        // Converts the origin vector into the block position that DirtUtil expects.
        net.minecraft.class_2338 pos = net.minecraft.class_2338.method_49638(origin);

        // Determine biome dirt
        DirtType type = solberel.immersivetoolaging.DirtUtil.determineDirtType(world, pos);

        // A water-holding origin block gives grime
        if (type == null && parameters.method_51865(class_181.field_1224)) {
            net.minecraft.class_2680 state = parameters.method_51867(class_181.field_1224);
            // Only consulted when the biome lookup found nothing, so biome dirt always wins over
            // grime.
            if (state.method_26227().method_39360(net.minecraft.class_3612.field_15910)) {
                type = DirtType.GRIME;
            }
        }

        if (type == null)
            return;

        // Apply dirt to all gear in the loot inventory
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960())
                continue;

            // Check if gear or weapon
            boolean isGear = stack.method_7963() ||
                    stack.method_7909() instanceof net.minecraft.class_1831 ||
                    stack.method_7909() instanceof net.minecraft.class_1738 ||
                    stack.method_7909() instanceof net.minecraft.class_1819;

            boolean isFood = stack.method_19267();

            if (isGear || isFood) {
                // Random amount of biome dirt, zero means none
                int amount = world.method_8409().method_43048(81);
                if (amount > 0) {
                    solberel.immersivetoolaging.DirtUtil.addDirt(stack, type, amount);
                }
            }
        }
    }
}
