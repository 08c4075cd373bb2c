// Stand-in for Minecraft 1.20.1's VoxelShape (net.minecraft.class_265): a block's collision box from its floor up to a height.
package net.minecraft;

public final class class_265 {
    private final double height;

    public class_265(double height) { this.height = height; }

    public boolean method_1110() { return height <= 0; }

    public double method_1105(class_2350.class_2351 axis) {
        if (method_1110()) return Double.NEGATIVE_INFINITY;
        return axis == class_2350.class_2351.field_11052 ? height : 1.0;
    }
}
