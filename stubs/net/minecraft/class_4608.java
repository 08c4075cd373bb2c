// Stand-in for Minecraft 1.20.1's OverlayTexture (net.minecraft.class_4608): the default overlay value.
package net.minecraft;

public final class class_4608 {
    /** DEFAULT_UV: u 0, v 10, packed as v << 16 | u. */
    public static final int field_21444 = 10 << 16;

    private class_4608() {}
}
