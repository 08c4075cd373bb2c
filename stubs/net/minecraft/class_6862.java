// Stand-in for Minecraft 1.20.1's TagKey (net.minecraft.class_6862): a tag's id in a registry; members are kept by standin.Tags.
package net.minecraft;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    /** of */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }
}
