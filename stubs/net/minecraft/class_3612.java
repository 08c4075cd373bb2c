// Stand-in for Minecraft 1.20.1's Fluids (net.minecraft.class_3612).
package net.minecraft;

public final class class_3612 {
    private class_3612() {}

    public static final class_3609 field_15910 = new class_3609();
    /** LAVA, which the host's lava block holds. */
    public static final class_3609 field_15908 = new class_3609();
}
