// Stand-in for Minecraft 1.20.1's ModelTransformationMode (net.minecraft.class_811): where an item is being drawn.
package net.minecraft;

public enum class_811 {
    GUI
}
