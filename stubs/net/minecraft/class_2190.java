// Stand-in for Minecraft 1.20.1's AbstractSkullBlock (net.minecraft.class_2190).
package net.minecraft;

public class class_2190 extends class_2248 {
}
