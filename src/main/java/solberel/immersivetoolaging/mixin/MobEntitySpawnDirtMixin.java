package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(net.minecraft.class_1308.class)
public abstract class MobEntitySpawnDirtMixin {

    /**
     * Set the first time a server tick reaches the checks below, and saved with the mob, so each
     * mob is handled at most once, also when its chunk is reloaded.
     */
    @Unique
    private boolean ita_processedSpawnDirt = false;

    @Inject(method = "method_5773()V", at = @At("HEAD"))
    private void ita_onMobTick(CallbackInfo ci) {
        net.minecraft.class_1308 mob = (net.minecraft.class_1308) (Object) this;
        net.minecraft.class_1937 world = mob.method_37908();

        if (world.method_8608() || ita_processedSpawnDirt)
            return;

        // Process only on the first tick or shortly after spawn
        if (mob.field_6012 > 5) {
            // Mobs already past tick 5 are marked done without getting any dirt.
            ita_processedSpawnDirt = true;
            return;
        }

        // Set before the lookup, so a null dirt type also counts as handled and is never retried.
        ita_processedSpawnDirt = true;

        DirtType type = solberel.immersivetoolaging.DirtUtil.determineDirtType(world, mob.method_24515());
        if (type == null)
            return;

        for (net.minecraft.class_1304 slot : net.minecraft.class_1304.values()) {
            net.minecraft.class_1799 stack = mob.method_6118(slot);
            if (stack.method_7960())
                continue;

            // Only slots passing method_7963 or holding a class_1738 item get dirt. Each slot
            // rolls separately.
            if (stack.method_7963() || stack.method_7909() instanceof net.minecraft.class_1738) {
                // Random amount of biome dirt, zero means none
                int amount = world.method_8409().method_43048(61);
                if (amount > 0) {
                    solberel.immersivetoolaging.DirtUtil.addDirt(stack, type, amount);
                }
            }
        }
    }

    @Inject(method = "method_5652(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void ita_writeSpawnDirt(net.minecraft.class_2487 nbt, CallbackInfo ci) {
        nbt.method_10556("ita_processed_spawn_dirt", ita_processedSpawnDirt);
    }

    @Inject(method = "method_5749(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void ita_readSpawnDirt(net.minecraft.class_2487 nbt, CallbackInfo ci) {
        ita_processedSpawnDirt = nbt.method_10577("ita_processed_spawn_dirt");
    }
}
