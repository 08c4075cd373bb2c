// Stand-in for Minecraft 1.20.1's AbstractTexture (net.minecraft.class_1044): what the texture manager holds.
package net.minecraft;

public abstract class class_1044 {
}
