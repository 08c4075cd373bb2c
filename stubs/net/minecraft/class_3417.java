// Stand-in for Minecraft 1.20.1's SoundEvents (net.minecraft.class_3417): the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_14879 = new class_3414(new class_2960("field_14879"));
    public static final class_3414 field_15117 = new class_3414(new class_2960("field_15117"));
    public static final class_3414 field_15211 = new class_3414(new class_2960("field_15211"));
    public static final class_3414 field_16865 = new class_3414(new class_2960("field_16865"));
}
