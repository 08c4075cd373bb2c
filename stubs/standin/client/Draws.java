// Records what a renderer draws: per render layer, the vertices its consumer was given, positions and normals transformed.
package standin.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Draws implements class_4597 {
    private final Map<class_1921, Buffer> buffers = new LinkedHashMap<>();

    @Override
    public class_4588 getBuffer(class_1921 layer) { return buffers.computeIfAbsent(layer, l -> new Buffer()); }

    /** The textures of the layers asked for, in the order first asked. */
    public List<class_2960> textures() { return buffers.keySet().stream().map(layer -> layer.texture).toList(); }

    /** The vertices drawn with the texture, in order; empty when there are none. */
    public List<Vertex> vertices(class_2960 texture) {
        Buffer buffer = buffers.get(class_1921.method_23580(texture));
        return buffer == null ? List.of() : List.copyOf(buffer.vertices);
    }

    /**
     * Minecraft's vertex consumers write each vertex into a byte buffer for drawing, but this one
     * draws nothing: it keeps each finished vertex as a record in a list. The colour, texture,
     * overlay, light and normal set for one vertex carry over to the next unless they are set
     * again.
     */
    private static final class Buffer implements class_4588 {
        private final List<Vertex> vertices = new ArrayList<>();
        private final Vector3f position = new Vector3f();
        private final Vector3f normal = new Vector3f();
        private int color, overlay, light;
        private float u, v;

        @Override
        public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
            matrix.transformPosition(x, y, z, position);
            return this;
        }

        @Override
        public class_4588 method_22915(float red, float green, float blue, float alpha) {
            color = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
            return this;
        }

        @Override
        public class_4588 method_22913(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public class_4588 method_22922(int overlay) {
            this.overlay = overlay;
            return this;
        }

        @Override
        public class_4588 method_22916(int light) {
            this.light = light;
            return this;
        }

        @Override
        public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
            matrix.transform(x, y, z, normal).normalize();
            return this;
        }

        @Override
        public void method_1344() {
            vertices.add(new Vertex(position.x, position.y, position.z, color, u, v, overlay, light, normal.x, normal.y, normal.z));
        }

        private static int channel(float value) { return (int) (value * 255.0F) & 0xFF; }
    }
}
