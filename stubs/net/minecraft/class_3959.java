// Stand-in for Minecraft 1.20.1's RaycastContext (net.minecraft.class_3959): a ray from start to end against block collision shapes.
package net.minecraft;

public class class_3959 {
    final class_243 start, end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }

    /** ShapeType */
    public enum class_3960 { field_17558 }

    /** FluidHandling */
    public enum class_242 { field_1348 }
}
