// Stand-in for Minecraft 1.20.1's Screen (net.minecraft.class_437): only whether Shift is held, which the host sets.
package net.minecraft;

public abstract class class_437 {
    public static boolean shiftDown;

    /** hasShiftDown */
    public static boolean method_25442() { return shiftDown; }
}
