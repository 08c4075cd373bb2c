// Stand-in for Minecraft 1.20.1's Position (net.minecraft.class_2374): a double x, y, z.
package net.minecraft;

public interface class_2374 {
    double method_10216();
    double method_10214();
    double method_10215();
}
