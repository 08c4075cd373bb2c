// Stand-in for Minecraft 1.20.1's EntityAttributeInstance (net.minecraft.class_1324): an entity's base value of one attribute.
package net.minecraft;

public final class class_1324 {
    private double baseValue;

    class_1324(class_1320 attribute) { baseValue = attribute.defaultValue; }

    public double method_6201() { return baseValue; }
    public void method_6192(double value) { baseValue = value; }
}
