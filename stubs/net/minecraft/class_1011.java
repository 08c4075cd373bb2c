// Stand-in for Minecraft 1.20.1's NativeImage (net.minecraft.class_1011): a width x height grid of ABGR pixels.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** read: decodes a PNG; pixels come out as ABGR. */
    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not an image");
        class_1011 result = new class_1011(image.getWidth(), image.getHeight(), true);
        for (int y = 0; y < result.height; y++) {
            for (int x = 0; x < result.width; x++) {
                int argb = image.getRGB(x, y);
                result.method_4305(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
            }
        }
        return result;
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }

    /** getColor (ABGR) */
    public int method_4315(int x, int y) {
        check(x, y);
        return pixels[y * width + x];
    }

    /** setColor (ABGR) */
    public void method_4305(int x, int y, int color) {
        check(x, y);
        pixels[y * width + x] = color;
    }

    /** close: frees the pixels; the image can't be read or drawn on after. */
    @Override
    public void close() { pixels = null; }

    private void check(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
    }
}
