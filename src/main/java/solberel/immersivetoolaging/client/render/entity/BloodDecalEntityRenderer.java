/*
 * Renders each BloodDecalEntity as one flat textured square, drawn after the base class render.
 * The square is raised by an offset taken from the entity's id, laid flat and turned by
 * entity.method_36454(). It is then scaled by getDecalScale, tinted by getColor and faded by
 * getFadeFactor. method_3931 chooses between a fixed step texture and a numbered blood texture.
 */
package solberel.immersivetoolaging.client.render.entity;

import solberel.immersivetoolaging.entity.BloodDecalEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Environment(EnvType.CLIENT)
public class BloodDecalEntityRenderer extends class_897<BloodDecalEntity> {
    private static final class_2960 STEP_DECAL_TEXTURE = new class_2960("immersivetoolaging", "textures/entity/step.png");

    public BloodDecalEntityRenderer(class_5617.class_5618 context) {
        super(context);
    }

    @Override
    public void method_3936(BloodDecalEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        
        matrices.method_22903();
        
        // Decals with different method_5628 values get heights 0.0005 apart over 50 steps, so
        // overlapping decals don't sit at the same height. For 123 the remainder is 23, giving
        // 0.0135, and the translation adds 0.002 more, for 0.0155.
        float heightOffset = 0.002F + (entity.method_5628() % 50) * 0.0005F;
        matrices.method_22904(0, heightOffset + 0.002, 0);
        
        matrices.method_22907(class_7833.field_40714.rotationDegrees(-90F));
        matrices.method_22907(class_7833.field_40718.rotationDegrees(entity.method_36454()));

        float scale = entity.getDecalScale();
        matrices.method_22905(scale, scale, scale);

        // The color is read as 0xRRGGBB and any higher byte is ignored. For 0x8A0303, r = 138/255
        // ≈ 0.54 and g = b = 3/255 ≈ 0.012.
        int color = entity.getColor();
        float r = ((color >> 16) & 0xFF) / 255.0F;
        float g = ((color >> 8) & 0xFF) / 255.0F;
        float b = (color & 0xFF) / 255.0F;
        float alpha = entity.getFadeFactor(tickDelta);

        class_4588 consumer = vertexConsumers.getBuffer(class_1921.method_23580(this.method_3931(entity)));
        class_4587.class_4665 entry = matrices.method_23760();
        Matrix4f pose = entry.method_23761();
        Matrix3f normal = entry.method_23762();

        // The corners run counter-clockwise around a unit square centred on the origin, so after
        // scaling the decal spans scale units. V is 0 on the +y edge, which puts the image's top
        // row there.
        vertex(consumer, pose, normal, -0.5F, -0.5F, r, g, b, alpha, 0, 1, light);
        vertex(consumer, pose, normal, 0.5F, -0.5F, r, g, b, alpha, 1, 1, light);
        vertex(consumer, pose, normal, 0.5F, 0.5F, r, g, b, alpha, 1, 0, light);
        vertex(consumer, pose, normal, -0.5F, 0.5F, r, g, b, alpha, 0, 0, light);

        matrices.method_22909();
    }

    private void vertex(class_4588 consumer, Matrix4f pose, Matrix3f normal, float x, float y, float r, float g, float b, float alpha, float u, float v, int light) {
        // Every corner gets the same upward normal, +z here, which the -90 degree turn about X
        // points up, and a fixed overlay value.
        consumer.method_22918(pose, x, y, 0)
                .method_22915(r, g, b, alpha)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_22916(light)
                .method_23763(normal, 0, 0, 1)
                .method_1344();
    }

    @Override
    public class_2960 method_3931(BloodDecalEntity entity) {
        if (entity.isStepDecal()) return STEP_DECAL_TEXTURE;
        // A new identifier is built on every call; variant 2, for example, gives blood_decal_2.png
        // in the immersivetoolaging namespace.
        return new class_2960("immersivetoolaging", "textures/entity/blood_decal_" + entity.getVariant() + ".png");
    }
}
