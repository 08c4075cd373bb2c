// Stand-in for Minecraft 1.20.1's ShieldEntityModel (net.minecraft.class_600): the shield's plate and handle.
package net.minecraft;

public class class_600 {
    private final class_630 plate;
    private final class_630 handle;

    public class_600(class_630 root) {
        plate = root.getChild("plate");
        handle = root.getChild("handle");
    }

    /** The shield layer's data: a 12x22x1 plate and a 2x6x6 handle on a 64x64 texture. */
    public static class_5607 getTexturedModelData() {
        class_5609 data = new class_5609();
        data.addPart("plate", 0, 0, 0, new class_5609.Box(0, 0, -6, -11, -2, 12, 22, 1, 0));
        data.addPart("handle", 0, 0, 0, new class_5609.Box(26, 0, -1, -3, -1, 2, 6, 6, 0));
        return class_5607.method_32110(data, 64, 64);
    }

    /** render */
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        plate.render(matrices, vertices, light, overlay, red, green, blue, alpha);
        handle.render(matrices, vertices, light, overlay, red, green, blue, alpha);
    }
}
