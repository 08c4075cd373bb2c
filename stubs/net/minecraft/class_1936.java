// Stand-in for Minecraft 1.20.1's WorldAccess (net.minecraft.class_1936).
package net.minecraft;

public interface class_1936 extends class_1922 {
}
