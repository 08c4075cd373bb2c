// Stand-in for Minecraft 1.20.1's Heightmap (net.minecraft.class_2902).
package net.minecraft;

public final class class_2902 {
    private class_2902() {}

    /** Type */
    public enum class_2903 { field_13203 }
}
