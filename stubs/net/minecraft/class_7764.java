// Stand-in for Minecraft 1.20.1's SpriteContents (net.minecraft.class_7764): a sprite's id and image.
package net.minecraft;

public class class_7764 {
    private final class_2960 id;
    private final class_1011 image;

    public class_7764(class_2960 id, class_1011 image) {
        this.id = id;
        this.image = image;
    }

    public class_2960 id() { return id; }

    /** getWidth */
    public int method_45807() { return image.method_4307(); }
    /** getHeight */
    public int method_45815() { return image.method_4323(); }

    /** isPixelTransparent: alpha 0 (one frame only). */
    public boolean method_45810(int frame, int x, int y) {
        return (image.method_4315(x, y) >>> 24) == 0;
    }
}
