// Stand-in for Minecraft 1.20.1's ModelPart (net.minecraft.class_630): pivot, rotation, visibility, cuboids and child parts.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_630 {
    public float pivotX, pivotY, pivotZ;
    public float pitch, yaw, roll;
    /** visible */
    public boolean field_3665 = true;
    private final List<Cuboid> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<Cuboid> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    public class_630 getChild(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** copyTransform */
    public void method_17138(class_630 part) {
        pitch = part.pitch;
        yaw = part.yaw;
        roll = part.roll;
        pivotX = part.pivotX;
        pivotY = part.pivotY;
        pivotZ = part.pivotZ;
    }

    /** Draws each cuboid face as a quad, then the children; nothing when hidden. */
    public void render(class_4587 matrices, class_4588 consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!field_3665) return;
        matrices.method_22903();
        matrices.method_22904(pivotX / 16.0F, pivotY / 16.0F, pivotZ / 16.0F);
        // There is no part scale here, while Minecraft's ModelPart also scales by xScale, yScale
        // and zScale after this rotation.
        matrices.method_22907(new Quaternionf().rotationZYX(roll, yaw, pitch));
        Matrix4f position = matrices.method_23760().method_23761();
        Matrix3f normal = matrices.method_23760().method_23762();
        for (Cuboid cuboid : cuboids) {
            for (float[][] face : cuboid.faces) {
                for (int i = 0; i < 4; i++) {
                    float[] vertex = face[i];
                    consumer.method_22918(position, vertex[0] / 16.0F, vertex[1] / 16.0F, vertex[2] / 16.0F)
                            .method_22915(red, green, blue, alpha)
                            .method_22913(vertex[3], vertex[4])
                            .method_22922(overlay)
                            .method_22916(light)
                            .method_23763(normal, face[4][0], face[4][1], face[4][2])
                            .method_1344();
                }
            }
        }
        for (class_630 child : children.values()) child.render(matrices, consumer, light, overlay, red, green, blue, alpha);
        matrices.method_22909();
    }

    /** A box as six faces; each face is four vertices (x, y, z, u, v) and its normal. */
    public static final class Cuboid {
        final float[][][] faces;

        /**
         * Boxes are never mirrored in this stub, while for a mirrored box Minecraft's Cuboid swaps
         * the x extents and flips the faces and their normals.
         */
        Cuboid(class_5609.Box box, int textureWidth, int textureHeight) {
            float x1 = box.x() - box.grow(), y1 = box.y() - box.grow(), z1 = box.z() - box.grow();
            float x2 = box.x() + box.sizeX() + box.grow(), y2 = box.y() + box.sizeY() + box.grow(), z2 = box.z() + box.sizeZ() + box.grow();
            float u = box.u(), v = box.v(), dx = box.sizeX(), dy = box.sizeY(), dz = box.sizeZ();
            float tw = textureWidth, th = textureHeight;
            faces = new float[][][] {
                    face(tw, th, new float[] {0, -1, 0}, u + dz, v, u + dz + dx, v + dz, x2, y1, z2, x1, y1, z2, x1, y1, z1, x2, y1, z1),
                    face(tw, th, new float[] {0, 1, 0}, u + dz + dx, v + dz, u + dz + dx + dx, v, x2, y2, z1, x1, y2, z1, x1, y2, z2, x2, y2, z2),
                    face(tw, th, new float[] {-1, 0, 0}, u, v + dz, u + dz, v + dz + dy, x1, y1, z1, x1, y1, z2, x1, y2, z2, x1, y2, z1),
                    face(tw, th, new float[] {0, 0, -1}, u + dz, v + dz, u + dz + dx, v + dz + dy, x2, y1, z1, x1, y1, z1, x1, y2, z1, x2, y2, z1),
                    face(tw, th, new float[] {1, 0, 0}, u + dz + dx, v + dz, u + dz + dx + dz, v + dz + dy, x2, y1, z2, x2, y1, z1, x2, y2, z1, x2, y2, z2),
                    face(tw, th, new float[] {0, 0, 1}, u + dz + dx + dz, v + dz, u + dz + dx + dz + dx, v + dz + dy, x1, y1, z2, x2, y1, z2, x2, y2, z2, x1, y2, z2)
            };
        }

        private static float[][] face(float tw, float th, float[] normal, float u1, float v1, float u2, float v2, float... corners) {
            float[][] uvs = {{u2, v1}, {u1, v1}, {u1, v2}, {u2, v2}};
            float[][] face = new float[5][];
            for (int i = 0; i < 4; i++) {
                face[i] = new float[] {corners[i * 3], corners[i * 3 + 1], corners[i * 3 + 2], uvs[i][0] / tw, uvs[i][1] / th};
            }
            face[4] = normal;
            return face;
        }
    }
}
