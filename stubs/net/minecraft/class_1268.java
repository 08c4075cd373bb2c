// Stand-in for Minecraft 1.20.1's Hand (net.minecraft.class_1268).
package net.minecraft;

public enum class_1268 {
    field_5808, field_5810
}
