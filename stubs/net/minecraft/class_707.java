// Stand-in for Minecraft 1.20.1's ParticleFactory (net.minecraft.class_707): creates the client particle for an effect.
package net.minecraft;

@FunctionalInterface
public interface class_707<T extends class_2394> {
    /** createParticle */
    class_703 method_3090(T effect, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ);
}
