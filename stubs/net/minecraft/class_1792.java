// Stand-in for Minecraft 1.20.1's Item (net.minecraft.class_1792): an item kind with its stack size, durability and food flag.
package net.minecraft;

public class class_1792 {
    final int maxCount, maxDamage;
    final boolean food;

    public class_1792(class_1793 settings) {
        maxCount = settings.maxDamage > 0 ? 1 : settings.maxCount;
        maxDamage = settings.maxDamage;
        food = settings.food;
    }

    /** The item's id path, as Minecraft prints an item. */
    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "unregistered_item" : id.method_12832();
    }

    /** Settings */
    public static class class_1793 {
        int maxCount = 64, maxDamage;
        boolean food;

        /** maxCount */
        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        /** maxDamage */
        public class_1793 method_7895(int maxDamage) { this.maxDamage = maxDamage; return this; }
        /** food */
        public class_1793 food() { this.food = true; return this; }
    }
}
