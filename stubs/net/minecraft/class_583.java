// Stand-in for Minecraft 1.20.1's EntityModel (net.minecraft.class_583): a model posed from an entity and drawn into a vertex consumer.
package net.minecraft;

public abstract class class_583<T extends class_1297> {
    /** handSwingProgress */
    public float field_3447;
    /** riding */
    public boolean field_3449;
    /** child */
    public boolean field_3448;

    /** animateModel */
    public void method_17086(T entity, float limbAngle, float limbDistance, float tickDelta) {
    }

    /** setAngles */
    public abstract void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch);

    /** render */
    public abstract void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha);
}
