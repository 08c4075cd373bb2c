// Stand-in for Minecraft 1.20.1's BipedEntityModel (net.minecraft.class_572): head, hat, body, two arms and two legs.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    /** head */
    public final class_630 field_3398;
    /** hat */
    public final class_630 field_3394;
    /** body */
    public final class_630 field_3391;
    /** rightArm */
    public final class_630 field_3401;
    /** leftArm */
    public final class_630 field_27433;
    /** rightLeg */
    public final class_630 field_3392;
    /** leftLeg */
    public final class_630 field_3397;
    /** leftArmPose */
    public class_573 field_3399 = class_573.EMPTY;
    /** rightArmPose */
    public class_573 field_3395 = class_573.EMPTY;
    /** sneaking */
    public boolean field_3400;

    public class_572(class_630 root) {
        field_3398 = root.getChild("head");
        field_3394 = root.getChild("hat");
        field_3391 = root.getChild("body");
        field_3401 = root.getChild("right_arm");
        field_27433 = root.getChild("left_arm");
        field_3392 = root.getChild("right_leg");
        field_3397 = root.getChild("left_leg");
    }

    /** getModelData: the biped's boxes, grown by the dilation, moved down by pivotOffsetY. */
    public static class_5609 method_32011(class_5605 dilation, float pivotOffsetY) {
        float grow = dilation.radius;
        class_5609 data = new class_5609();
        data.addPart("head", 0, pivotOffsetY, 0, new class_5609.Box(0, 0, -4, -8, -4, 8, 8, 8, grow));
        data.addPart("hat", 0, pivotOffsetY, 0, new class_5609.Box(32, 0, -4, -8, -4, 8, 8, 8, grow + 0.5F));
        data.addPart("body", 0, pivotOffsetY, 0, new class_5609.Box(16, 16, -4, 0, -2, 8, 12, 4, grow));
        data.addPart("right_arm", -5, 2 + pivotOffsetY, 0, new class_5609.Box(40, 16, -3, -2, -2, 4, 12, 4, grow));
        // The left arm and left leg reuse the right ones' texture areas unmirrored here, while
        // Minecraft mirrors their UVs.
        data.addPart("left_arm", 5, 2 + pivotOffsetY, 0, new class_5609.Box(40, 16, -1, -2, -2, 4, 12, 4, grow));
        data.addPart("right_leg", -1.9F, 12 + pivotOffsetY, 0, new class_5609.Box(0, 16, -2, 0, -2, 4, 12, 4, grow));
        data.addPart("left_leg", 1.9F, 12 + pivotOffsetY, 0, new class_5609.Box(0, 16, -2, 0, -2, 4, 12, 4, grow));
        return data;
    }

    /** setVisible: every part. */
    public void method_2805(boolean visible) {
        field_3398.field_3665 = visible;
        field_3394.field_3665 = visible;
        field_3391.field_3665 = visible;
        field_3401.field_3665 = visible;
        field_27433.field_3665 = visible;
        field_3392.field_3665 = visible;
        field_3397.field_3665 = visible;
    }

    /** setAngles: the head (and hat) turn to the head yaw and pitch, given in degrees. */
    @Override
    public void method_17087(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Only the head and hat are posed here, while Minecraft's setAngles also swings the arms
        // and legs and applies arm poses and sneaking.
        field_3398.yaw = (float) Math.toRadians(headYaw);
        field_3398.pitch = (float) Math.toRadians(headPitch);
        field_3394.method_17138(field_3398);
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        // A child model is drawn full size here, while Minecraft scales a child's parts.
        for (class_630 part : new class_630[] {field_3398, field_3391, field_3401, field_27433, field_3392, field_3397, field_3394}) {
            part.render(matrices, vertices, light, overlay, red, green, blue, alpha);
        }
    }

    /** ArmPose */
    public enum class_573 {
        EMPTY
    }
}
