// Stand-in for Minecraft 1.20.1's EntityNavigation (net.minecraft.class_1408): where a mob was last sent; the host has no path finding.
package net.minecraft;

public class class_1408 {
    public class_243 destination;
    public double speed;

    /** startMovingTo: the open, flat host world always has a path. */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.destination = new class_243(x, y, z);
        this.speed = speed;
        return true;
    }
}
