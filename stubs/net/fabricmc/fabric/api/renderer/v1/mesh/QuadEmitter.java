// Stand-in for Fabric API's QuadEmitter: sets a quad's four vertices, then emits it.
package net.fabricmc.fabric.api.renderer.v1.mesh;

public interface QuadEmitter {
    QuadEmitter pos(int vertexIndex, float x, float y, float z);

    /** ARGB */
    QuadEmitter color(int vertexIndex, int color);

    QuadEmitter uv(int vertexIndex, float u, float v);

    QuadEmitter normal(int vertexIndex, float x, float y, float z);

    QuadEmitter lightmap(int vertexIndex, int lightmap);

    /** Outputs the quad and starts a fresh one. */
    QuadEmitter emit();
}
