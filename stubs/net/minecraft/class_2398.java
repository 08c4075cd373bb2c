// Stand-in for Minecraft 1.20.1's ParticleTypes (net.minecraft.class_2398): the particle types the mod spawns.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2396<class_2388> field_11217 = class_2378.method_10230(class_7923.field_41180, new class_2960("block"), new class_2396<>());
    public static final class_2400 field_11251 = class_2378.method_10230(class_7923.field_41180, new class_2960("field_11251"), new class_2400());
}
