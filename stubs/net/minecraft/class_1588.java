// Stand-in for Minecraft 1.20.1's HostileEntity (net.minecraft.class_1588).
package net.minecraft;

public class class_1588 extends class_1314 {
    public class_1588(class_1299<? extends class_1588> type, class_1937 world) { super(type, world); }
}
