// Stand-in for Minecraft 1.20.1's MathHelper (net.minecraft.class_3532).
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static float method_15363(float value, float min, float max) { return value < min ? min : Math.min(value, max); }
    /**
     * Exact Math.cos, unlike Minecraft's table-based approximation.
     */
    public static float method_15362(float radians) { return (float) Math.cos(radians); }
    public static float method_15374(float radians) { return (float) Math.sin(radians); }
}
