// Stand-in for Minecraft 1.20.1's ParticleTextureSheet (net.minecraft.class_3999): how a particle is drawn.
package net.minecraft;

public final class class_3999 {
    /** PARTICLE_SHEET_TRANSLUCENT */
    public static final class_3999 field_17829 = new class_3999();

    private class_3999() {}
}
