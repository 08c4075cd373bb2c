// Stand-in for Minecraft 1.20.1's Fluid (net.minecraft.class_3611).
package net.minecraft;

public class class_3611 {
}
