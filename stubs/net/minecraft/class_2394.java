// Stand-in for Minecraft 1.20.1's ParticleEffect (net.minecraft.class_2394).
package net.minecraft;

public interface class_2394 {
    /** getType */
    class_2396<?> method_10295();
}
