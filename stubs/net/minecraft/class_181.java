// Stand-in for Minecraft 1.20.1's LootContextParameters (net.minecraft.class_181): the origin and block state parameters.
package net.minecraft;

public final class class_181 {
    private class_181() {}

    public static final class_169<class_243> field_24424 = new class_169<>(new class_2960("origin"));
    public static final class_169<class_2680> field_1224 = new class_169<>(new class_2960("block_state"));
}
