// Stand-in for Minecraft 1.20.1's GuardianEntity (net.minecraft.class_1577).
package net.minecraft;

public class class_1577 extends class_1588 {
    public class_1577(class_1299<? extends class_1577> type, class_1937 world) { super(type, world); }
}
