// Stand-in for Minecraft 1.20.1's ScreenHandler (net.minecraft.class_1703): a container screen's slots and its shift-click move.
package net.minecraft;

import java.util.List;

public class class_1703 {
    protected final List<class_1799> slots;

    public class_1703(List<class_1799> slots) { this.slots = slots; }

    /** insertItem: into matching stacks from startIndex to endIndex, then into the first empty slot; true when anything moved. */
    public boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        boolean moved = false;
        if (stack.method_7946()) {
            for (int n = 0; n < endIndex - startIndex && !stack.method_7960(); n++) {
                class_1799 existing = slots.get(fromLast ? endIndex - 1 - n : startIndex + n);
                if (!existing.method_7960() && class_1799.method_31577(stack, existing) && existing.method_7947() < stack.method_7914()) {
                    int count = Math.min(stack.method_7947(), stack.method_7914() - existing.method_7947());
                    existing.method_7933(count);
                    stack.method_7934(count);
                    moved = true;
                }
            }
        }
        for (int n = 0; n < endIndex - startIndex && !stack.method_7960(); n++) {
            int index = fromLast ? endIndex - 1 - n : startIndex + n;
            if (slots.get(index).method_7960()) {
                slots.set(index, stack.method_7972());
                stack.method_7939(0);
                return true;
            }
        }
        return moved;
    }
}
