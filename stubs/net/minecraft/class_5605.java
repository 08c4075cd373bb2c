// Stand-in for Minecraft 1.20.1's Dilation (net.minecraft.class_5605): how far a cuboid grows on every side.
package net.minecraft;

public class class_5605 {
    final float radius;

    public class_5605(float radius) { this.radius = radius; }
}
