// Stand-in for Minecraft 1.20.1's ThrownItemEntity (net.minecraft.class_3857): a thrown item that falls.
package net.minecraft;

public abstract class class_3857 extends class_1297 {
    public class_3857(class_1299<? extends class_3857> type, class_1937 world) { super(type, world); }

    @Override protected void method_5693() {}
    @Override protected void method_5749(class_2487 nbt) {}
    @Override protected void method_5652(class_2487 nbt) {}
}
