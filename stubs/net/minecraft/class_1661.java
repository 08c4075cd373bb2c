// Stand-in for Minecraft 1.20.1's PlayerInventory (net.minecraft.class_1661): 36 main slots, 4 armor slots and the off hand.
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public int field_7545;
    private final List<class_2371<class_1799>> lists = List.of(field_7547, field_7548, field_7544);

    @Override
    public int method_5439() { return field_7547.size() + field_7548.size() + field_7544.size(); }

    @Override
    public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> list : lists) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        for (class_2371<class_1799> list : lists) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** insertStack: fills matching partial stacks, then an empty main slot; true when any of it went in. */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        // Partial stacks are searched in main-slot order only, whereas Minecraft tries the
        // selected slot and the off hand first and puts a damaged stack straight into an empty
        // slot.
        for (class_1799 existing : field_7547) {
            if (!existing.method_7960() && class_1799.method_31577(existing, stack) && existing.method_7947() < existing.method_7914()) {
                int moved = Math.min(stack.method_7947(), existing.method_7914() - existing.method_7947());
                existing.method_7933(moved);
                stack.method_7934(moved);
                if (stack.method_7960()) return true;
            }
        }
        for (int i = 0; i < field_7547.size(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7972());
                stack.method_7939(0);
                return true;
            }
        }
        return stack.method_7947() < before;
    }
}
