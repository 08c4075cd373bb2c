// Records the quads a model emits through Fabric's QuadEmitter, each as its four vertices (lightmap in Vertex.light).
package standin.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;

public final class QuadRecorder implements QuadEmitter {
    private final List<Quad> quads = new ArrayList<>();
    private final float[][] positions = new float[4][3];
    private final float[][] uvs = new float[4][2];
    private final float[][] normals = new float[4][3];
    private final int[] colors = new int[4];
    private final int[] lightmaps = new int[4];

    public QuadRecorder() { clear(); }

    public List<Quad> quads() { return Collections.unmodifiableList(quads); }

    @Override
    public QuadEmitter pos(int vertexIndex, float x, float y, float z) {
        positions[vertexIndex] = new float[] {x, y, z};
        return this;
    }

    @Override
    public QuadEmitter color(int vertexIndex, int color) {
        colors[vertexIndex] = color;
        return this;
    }

    @Override
    public QuadEmitter uv(int vertexIndex, float u, float v) {
        uvs[vertexIndex] = new float[] {u, v};
        return this;
    }

    @Override
    public QuadEmitter normal(int vertexIndex, float x, float y, float z) {
        normals[vertexIndex] = new float[] {x, y, z};
        return this;
    }

    @Override
    public QuadEmitter lightmap(int vertexIndex, int lightmap) {
        lightmaps[vertexIndex] = lightmap;
        return this;
    }

    @Override
    public QuadEmitter emit() {
        List<Vertex> vertices = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The overlay is always recorded as 0, because no method of this recorder sets it.
            vertices.add(new Vertex(positions[i][0], positions[i][1], positions[i][2], colors[i], uvs[i][0], uvs[i][1], 0, lightmaps[i], normals[i][0], normals[i][1], normals[i][2]));
        }
        quads.add(new Quad(List.copyOf(vertices)));
        clear();
        return this;
    }

    /** A fresh quad: white, lightmap 0, everything else 0. */
    private void clear() {
        for (int i = 0; i < 4; i++) {
            positions[i] = new float[3];
            uvs[i] = new float[2];
            normals[i] = new float[3];
            colors[i] = -1;
            lightmaps[i] = 0;
        }
    }

    public record Quad(List<Vertex> vertices) {}
}
