/*
 * Replaces the class_1799.method_31577 call inside class_1703.method_7616. When either stack is
 * dirty and the two match apart from dirt, their dirt is merged with
 * DirtUtil.mergeDirtKeepMaxAndSync before the original comparison runs.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtUtil;

import net.minecraft.class_1703;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1703.class)
public abstract class ScreenHandlerDirtMixin {

    @Redirect(method = "method_7616(Lnet/minecraft/class_1799;IIZ)Z", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1799;method_31577(Lnet/minecraft/class_1799;Lnet/minecraft/class_1799;)Z"))
    private boolean ita_proxyCanCombine(class_1799 incoming, class_1799 existing) {
        if (DirtUtil.isDirty(incoming) || DirtUtil.isDirty(existing)) {
            // Check if they are the same base item EXCEPT Dirt
            if (DirtUtil.canCombineIgnoringDirt(incoming, existing)) {
                DirtUtil.mergeDirtKeepMaxAndSync(existing, incoming);
            }
        }
        // Vanilla check on the (possibly synced) stacks
        return class_1799.method_31577(incoming, existing);
    }
}
