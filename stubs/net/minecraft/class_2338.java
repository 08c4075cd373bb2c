// Stand-in for Minecraft 1.20.1's BlockPos (net.minecraft.class_2338): a block's integer position.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) { super(x, y, z); }

    /** ofFloored */
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static class_2338 method_49638(class_2374 pos) {
        return method_49637(pos.method_10216(), pos.method_10214(), pos.method_10215());
    }

    /** down */
    public class_2338 method_10074() { return new class_2338(method_10263(), method_10264() - 1, method_10260()); }
}
