// Stand-in for Minecraft 1.20.1's CommandRegistryAccess (net.minecraft.class_7157), handed to command registration.
package net.minecraft;

public final class class_7157 {
}
