// Stand-in for Minecraft 1.20.1's RegistryKeys (net.minecraft.class_7924): the keys of the item, block and entity type registries.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_1792>> field_41197 = new class_5321<>(new class_2960("item"));
    public static final class_5321<class_2378<class_2248>> field_41254 = new class_5321<>(new class_2960("block"));
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = new class_5321<>(new class_2960("entity_type"));
    public static final class_5321<class_2378<class_3611>> FLUID = new class_5321<>(new class_2960("fluid"));
}
