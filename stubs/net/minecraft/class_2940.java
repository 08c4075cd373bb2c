// Stand-in for Minecraft 1.20.1's TrackedData (net.minecraft.class_2940): the key of one tracked value.
package net.minecraft;

public record class_2940<T>(int id, class_2941<T> handler) {
}
