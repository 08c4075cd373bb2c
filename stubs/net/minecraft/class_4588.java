// Stand-in for Minecraft 1.20.1's VertexConsumer (net.minecraft.class_4588): takes vertices one attribute at a time.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface class_4588 {
    /** vertex: the position transformed by the matrix. */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** color */
    class_4588 method_22915(float red, float green, float blue, float alpha);

    /** texture */
    class_4588 method_22913(float u, float v);

    /** overlay */
    class_4588 method_22922(int overlay);

    /** light */
    class_4588 method_22916(int light);

    /** normal: the normal transformed by the matrix. */
    class_4588 method_23763(Matrix3f matrix, float x, float y, float z);

    /** next: the vertex is complete. */
    void method_1344();
}
