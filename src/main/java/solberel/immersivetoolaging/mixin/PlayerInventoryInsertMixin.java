/*
 * Before a stack is inserted through method_7394, gives it and every partly filled slot that
 * DirtUtil.canCombineIgnoringDirt accepts one shared dirt profile. This means differing dirt no
 * longer keeps them apart. The per-type maximum over all gathered stacks becomes that profile and
 * is written onto each of them, existing slots included. The same incoming object is returned,
 * changed in place.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.DirtUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1661.class)
public abstract class PlayerInventoryInsertMixin {

    /**
     * The shadows expose the target class's slot count and slot lookup to this mixin.
     */
    @Shadow
    public abstract int method_5439();

    @Shadow
    public abstract class_1799 method_5438(int slot);

    @ModifyVariable(method = "method_7394(Lnet/minecraft/class_1799;)Z", at = @At("HEAD"), argsOnly = true)
    private class_1799 ita_forceSyncDirt(class_1799 incomingStack) {
        // Only non-empty stackable items
        if (incomingStack.method_7960() || !incomingStack.method_7946()) {
            return incomingStack;
        }

        // 1. Gather the incoming stack and all compatible existing stacks
        // We strictly check canCombine(ignoring Dirt) to ensure we only sync compatible
        // items.
        List<class_1799> stacksToSync = new ArrayList<>();
        stacksToSync.add(incomingStack);

        boolean dirtyFound = DirtUtil.isDirty(incomingStack);

        for (int i = 0; i < method_5439(); ++i) {
            class_1799 existing = method_5438(i);
            // Full stacks are skipped since nothing more fits, so they keep their own dirt.
            if (!existing.method_7960() && existing.method_7947() < existing.method_7914()) {
                if (DirtUtil.canCombineIgnoringDirt(existing, incomingStack)) {
                    stacksToSync.add(existing);
                    if (DirtUtil.isDirty(existing)) {
                        dirtyFound = true;
                    }
                }
            }
        }

        // When no gathered stack is dirty, nothing is rewritten.
        if (!dirtyFound) {
            return incomingStack;
        }

        // 2. Calculate the "Max Dirt" profile from all candidates
        class_2487 maxDirtData = new class_2487();
        // Incoming RUST 10 with an existing stack holding RUST 4 and INK 7 gives RUST 10, INK 7 on
        // both.
        for (DirtType type : DirtType.values()) {
            int maxVal = 0;
            for (class_1799 stack : stacksToSync) {
                class_2487 root = stack.method_7969();
                if (root != null && root.method_10545("immersivetoolaging")) {
                    int val = root.method_10562("immersivetoolaging").method_10550(type.nbtKey);
                    if (val > maxVal) {
                        maxVal = val;
                    }
                }
            }
            if (maxVal > 0) {
                maxDirtData.method_10569(type.nbtKey, maxVal);
            }
        }

        // 3. Force every gathered stack, including the incoming one, to this profile
        for (class_1799 stack : stacksToSync) {
            // An empty profile clears dirt. Otherwise each stack receives the result of
            // method_10553 on the profile rather than the profile object itself.
            if (maxDirtData.method_33133()) {
                DirtUtil.clearDirt(stack);
            } else {
                class_2487 root = stack.method_7948();
                root.method_10566("immersivetoolaging", maxDirtData.method_10553());
            }
        }

        return incomingStack;
    }
}
