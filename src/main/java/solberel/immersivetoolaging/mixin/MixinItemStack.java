/*
 * Raises the amount passed into class_1799.method_7956 by DirtUtil.getRustDurabilityPenalty before
 * the original method uses it, but only for stacks whose item is an instance of one of three gear
 * classes. Zero or negative amounts and other items pass through unchanged.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtUtil;

import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1799.class)
public abstract class MixinItemStack {

    @ModifyVariable(method = "method_7956(ILnet/minecraft/class_1309;Ljava/util/function/Consumer;)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int increaseDamageFromRust(int originalAmount) {
        // Only modify if damage is actually being applied (>0)
        if (originalAmount <= 0)
            return originalAmount;

        class_1799 stack = (class_1799) (Object) this;
        if (!(stack.method_7909() instanceof net.minecraft.class_1738) &&
                !(stack.method_7909() instanceof net.minecraft.class_1831) &&
                !(stack.method_7909() instanceof net.minecraft.class_1819)) {
            return originalAmount; // Only affect gear
        }

        int penalty = DirtUtil.getRustDurabilityPenalty(stack);
        // An amount of 1 with a penalty of 2 continues as 3; a penalty of 0 keeps the original
        // amount.
        return originalAmount + penalty;
    }
}
