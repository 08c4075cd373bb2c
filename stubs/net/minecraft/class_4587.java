// Stand-in for Minecraft 1.20.1's MatrixStack (net.minecraft.class_4587): a stack of position and normal matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.add(new class_4665(new Matrix4f(), new Matrix3f())); }

    /** translate */
    public void method_22904(double x, double y, double z) {
        stack.getLast().position.translate((float) x, (float) y, (float) z);
    }

    /** scale: normals get the inverse scale; a uniform scale only flips them when negative. */
    public void method_22905(float x, float y, float z) {
        class_4665 entry = stack.getLast();
        entry.position.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) entry.normal.scale(-1.0F);
        } else {
            // Minecraft also multiplies these by the inverse cube root of their product, so the
            // normal matrix keeps unit determinant; this stub skips that.
            entry.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    /** multiply */
    public void method_22907(Quaternionf rotation) {
        class_4665 entry = stack.getLast();
        entry.position.rotate(rotation);
        entry.normal.rotate(rotation);
    }

    /** push */
    public void method_22903() {
        class_4665 entry = stack.getLast();
        stack.addLast(new class_4665(new Matrix4f(entry.position), new Matrix3f(entry.normal)));
    }

    /** pop */
    public void method_22909() { stack.removeLast(); }

    /** peek */
    public class_4665 method_23760() { return stack.getLast(); }

    /** Entry */
    public static final class class_4665 {
        private final Matrix4f position;
        private final Matrix3f normal;

        class_4665(Matrix4f position, Matrix3f normal) {
            this.position = position;
            this.normal = normal;
        }

        /** getPositionMatrix */
        public Matrix4f method_23761() { return position; }

        /** getNormalMatrix */
        public Matrix3f method_23762() { return normal; }
    }
}
