// Stand-in for Minecraft 1.20.1's Particle (net.minecraft.class_703): position, velocity, colour, age; moves without collisions.
package net.minecraft;

public abstract class class_703 {
    /** prevPosX, prevPosY, prevPosZ */
    public double field_3858, field_3838, field_3856;
    /** x, y, z */
    public double field_3874, field_3854, field_3871;
    /** velocityX, velocityY, velocityZ */
    public double field_3852, field_3869, field_3850;
    /** red, green, blue, alpha */
    public float field_3861 = 1.0F, field_3842 = 1.0F, field_3859 = 1.0F, field_3841 = 1.0F;
    /** angle, prevAngle */
    public float field_3839, field_3857;
    /** age, maxAge */
    public int field_3866, field_3847;
    /** collidesWithWorld */
    public boolean field_3862 = true;
    /** random */
    protected final class_5819 field_3840 = class_5819.method_43047();
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3874 = this.field_3858 = x;
        this.field_3854 = this.field_3838 = y;
        this.field_3871 = this.field_3856 = z;
    }

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        this.field_3852 = velocityX;
        this.field_3869 = velocityY;
        this.field_3850 = velocityZ;
    }

    /** getType */
    public abstract class_3999 method_18122();

    /** tick */
    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        // Unlike Minecraft's Particle.tick, no gravity, drag or ground friction applies here, so
        // the full velocity is added on each tick.
        if (field_3866++ >= field_3847) method_3085();
        else method_3069(field_3852, field_3869, field_3850);
    }

    /** move */
    public void method_3069(double dx, double dy, double dz) {
        field_3874 += dx;
        field_3854 += dy;
        field_3871 += dz;
    }

    /** markDead */
    public void method_3085() { dead = true; }

    public boolean isAlive() { return !dead; }
}
