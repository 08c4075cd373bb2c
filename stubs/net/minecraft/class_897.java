// Stand-in for Minecraft 1.20.1's EntityRenderer (net.minecraft.class_897): draws one kind of entity.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected class_897(class_5617.class_5618 context) {
    }

    /** render: the base draws nothing (no name labels). */
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }

    /** getTexture */
    public abstract class_2960 method_3931(T entity);
}
