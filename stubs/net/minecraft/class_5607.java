// Stand-in for Minecraft 1.20.1's TexturedModelData (net.minecraft.class_5607): model data with its texture size, which builds model parts.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_5607 {
    private final class_5609 data;
    private final int textureWidth;
    private final int textureHeight;

    private class_5607(class_5609 data, int textureWidth, int textureHeight) {
        this.data = data;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** of */
    public static class_5607 method_32110(class_5609 data, int textureWidth, int textureHeight) {
        return new class_5607(data, textureWidth, textureHeight);
    }

    /** A fresh root part whose children are the data's parts. */
    public class_630 createModel() {
        Map<String, class_630> children = new LinkedHashMap<>();
        data.parts.forEach((name, part) -> {
            class_630 child = new class_630(part.boxes().stream().map(box -> new class_630.Cuboid(box, textureWidth, textureHeight)).toList(), Map.of());
            child.pivotX = part.pivotX();
            child.pivotY = part.pivotY();
            child.pivotZ = part.pivotZ();
            children.put(name, child);
        });
        return new class_630(List.of(), children);
    }
}
