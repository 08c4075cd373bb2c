// Stand-in for Minecraft 1.20.1's Formatting (net.minecraft.class_124): chat colours and styles.
package net.minecraft;

public enum class_124 {
    field_1062, field_1077, field_1075, field_1064, field_1065, field_1080, field_1063, field_1060, field_1076, field_1061, field_1054, field_1068, field_1067, field_1056
}
