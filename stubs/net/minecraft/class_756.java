// Stand-in for Minecraft 1.20.1's BuiltinModelItemRenderer (net.minecraft.class_756): draws items with built-in models (the shield).
package net.minecraft;

public class class_756 {
    private static final class_2960 SHIELD_BASE = new class_2960("textures/entity/shield_base_nopattern.png");
    private final class_600 shieldModel;

    public class_756(class_5599 modelLoader) {
        this.shieldModel = new class_600(modelLoader.method_32072(class_5602.field_27595));
    }

    /** render: a shield is drawn with its plain base texture. */
    public void method_3166(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay) {
        if (stack.method_7909() instanceof class_1819) {
            matrices.method_22903();
            matrices.method_22905(1.0F, -1.0F, -1.0F);
            shieldModel.method_2828(matrices, vertexConsumers.getBuffer(class_1921.method_23580(SHIELD_BASE)), light, overlay, 1, 1, 1, 1);
            matrices.method_22909();
        }
    }
}
