// Stand-in for Minecraft 1.20.1's SpriteBillboardParticle (net.minecraft.class_4003): a particle drawn as a sprite of some scale.
package net.minecraft;

public abstract class class_4003 extends class_703 {
    /** scale */
    public float field_17867;
    public class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    /** setSprite: one of the provider's sprites. */
    public void method_18140(class_4002 spriteProvider) { this.sprite = spriteProvider.getSprite(field_3840); }
}
