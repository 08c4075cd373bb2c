// Stand-in for Minecraft 1.20.1's ModelData (net.minecraft.class_5609): the named parts of a model, each a pivot and its boxes.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5609 {
    final Map<String, Part> parts = new LinkedHashMap<>();

    void addPart(String name, float pivotX, float pivotY, float pivotZ, Box... boxes) {
        parts.put(name, new Part(pivotX, pivotY, pivotZ, List.of(boxes)));
    }

    record Part(float pivotX, float pivotY, float pivotZ, List<Box> boxes) {}

    /** A box in pixels: texture offset (u, v), corner, size and the dilation it grows by. */
    record Box(int u, int v, float x, float y, float z, float sizeX, float sizeY, float sizeZ, float grow) {}
}
