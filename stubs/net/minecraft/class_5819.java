// Stand-in for Minecraft 1.20.1's Random (net.minecraft.class_5819), backed by java.util.Random.
package net.minecraft;

/**
 * Minecraft's Random also has nextBoolean, nextGaussian, nextLong and split, which this stub
 * lacks.
 */
public interface class_5819 {
    int method_43048(int bound);
    float method_43057();
    double method_43058();

    /** create */
    static class_5819 method_43047() { return of(new java.util.Random()); }

    /** create(seed) */
    static class_5819 method_43049(long seed) { return of(new java.util.Random(seed)); }

    private static class_5819 of(java.util.Random random) {
        return new class_5819() {
            public int method_43048(int bound) { return random.nextInt(bound); }
            public float method_43057() { return random.nextFloat(); }
            public double method_43058() { return random.nextDouble(); }
        };
    }
}
