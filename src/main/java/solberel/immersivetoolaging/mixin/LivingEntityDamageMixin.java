/*
 * Hooks the end of the living-entity damage method and, on the server only, passes each hit that
 * landed with a positive amount to Immersivetoolaging's splash handler and then its blood decal
 * handler.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.Immersivetoolaging;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class LivingEntityDamageMixin {

    @Inject(method = "method_5643(Lnet/minecraft/class_1282;F)Z", at = @At("RETURN"))
    private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // The injected method's return value is false when the damage was not applied, so blocked
        // or ignored hits make no splash or decals.
        if (!cir.getReturnValue()) return;

        if (amount <= 0.0F) return;

        class_1309 self = (class_1309) (Object) this;
        class_1937 world = self.method_37908();

        if (world.method_8608()) return;

        Immersivetoolaging.handleGenericDamageSplash(self, world, source, amount);

        Immersivetoolaging.handleGenericDamageBloodDecals(self, world, source, amount);
    }
}
