// Stand-in for Minecraft 1.20.1's EntityAttribute (net.minecraft.class_1320): an attribute with its default value.
package net.minecraft;

public final class class_1320 {
    final double defaultValue;

    public class_1320(double defaultValue) { this.defaultValue = defaultValue; }
}
