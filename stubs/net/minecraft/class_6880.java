// Stand-in for Minecraft 1.20.1's RegistryEntry (net.minecraft.class_6880): holds a value.
package net.minecraft;

public record class_6880<T>(T comp_349) {
}
