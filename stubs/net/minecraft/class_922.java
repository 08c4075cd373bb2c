// Stand-in for Minecraft 1.20.1's LivingEntityRenderer (net.minecraft.class_922): poses and draws the model, then each feature.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected final M model;
    protected final List<class_3887<T, M>> features = new ArrayList<>();

    protected class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addFeature(class_3887<T, M> feature) { return features.add(feature); }

    /** getModel */
    @Override
    public M method_4038() { return model; }

    /** render: the entity stands still (no limb swing) and looks straight ahead. */
    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        model.method_17086(entity, 0, 0, tickDelta);
        model.method_17087(entity, 0, 0, tickDelta, 0, 0);
        model.method_2828(matrices, vertexConsumers.getBuffer(class_1921.method_23580(method_3931(entity))), light, class_4608.field_21444, 1, 1, 1, 1);
        for (class_3887<T, M> feature : features) {
            feature.method_4199(matrices, vertexConsumers, light, entity, 0, 0, tickDelta, tickDelta, 0, 0);
        }
    }
}
