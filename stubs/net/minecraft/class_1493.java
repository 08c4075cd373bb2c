// Stand-in for Minecraft 1.20.1's WolfEntity (net.minecraft.class_1493).
package net.minecraft;

public class class_1493 extends class_1429 {
    public class_1493(class_1299<? extends class_1493> type, class_1937 world) { super(type, world); }
}
