// Stand-in for Minecraft 1.20.1's Sprite (net.minecraft.class_1058): contents placed at a u/v rectangle of its texture.
package net.minecraft;

public class class_1058 {
    private final class_7764 contents;
    private final float minU, maxU, minV, maxV;

    public class_1058(class_7764 contents, float minU, float maxU, float minV, float maxV) {
        this.contents = contents;
        this.minU = minU;
        this.maxU = maxU;
        this.minV = minV;
        this.maxV = maxV;
    }

    /** getContents */
    public class_7764 method_45851() { return contents; }

    /** getFrameU: 0 to 16 across the sprite. */
    public float method_4580(double u) { return minU + (maxU - minU) * (float) u / 16.0F; }

    /** getFrameV: 0 to 16 across the sprite. */
    public float method_4570(double v) { return minV + (maxV - minV) * (float) v / 16.0F; }
}
