// Stand-in for Minecraft 1.20.1's ConcretePowderBlock (net.minecraft.class_2292).
package net.minecraft;

public class class_2292 extends class_2248 {
}
