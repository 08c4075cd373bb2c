// Stand-in for Minecraft 1.20.1's SpriteProvider (net.minecraft.class_4002): the sprites a particle type may use.
package net.minecraft;

@FunctionalInterface
public interface class_4002 {
    class_1058 getSprite(class_5819 random);
}
