// One vertex as a renderer handed it over: position, ARGB colour, texture u/v, overlay, light and normal.
package standin.client;

public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light, float normalX, float normalY, float normalZ) {
}
