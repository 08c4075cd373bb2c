// Stand-in for Minecraft 1.20.1's BlockEntity (net.minecraft.class_2586); the host's blocks have none.
package net.minecraft;

public abstract class class_2586 {
}
