// Stand-in for Minecraft 1.20.1's EntityAttributes (net.minecraft.class_5134).
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    public static final class_1320 field_23716 = new class_1320(20.0);
    public static final class_1320 field_23721 = new class_1320(2.0);
}
