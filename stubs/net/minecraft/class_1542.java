// Stand-in for Minecraft 1.20.1's ItemEntity (net.minecraft.class_1542): a dropped stack that falls and lands.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(standin.Content.ITEM, world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    @Override protected void method_5693() {}
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}

    public class_1799 method_6983() { return stack; }

    @Override
    public void method_5773() {
        super.method_5773();
        // No merging, pickup delay or despawn timer, unlike Minecraft's item entity.
        fall(0.04);
    }
}
