// Stand-in for Minecraft 1.20.1's Biome (net.minecraft.class_1959): here only what falls from the sky.
package net.minecraft;

public class class_1959 {
    private final class_1963 precipitation;

    public class_1959(class_1963 precipitation) { this.precipitation = precipitation; }

    public class_1963 method_48162(class_2338 pos) { return precipitation; }

    /** Precipitation: NONE, RAIN, SNOW. */
    public enum class_1963 { field_9384, field_9382, field_9383 }
}
