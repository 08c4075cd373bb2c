// Stand-in for Minecraft 1.20.1's StatusEffectInstance (net.minecraft.class_1293): an effect with duration and amplifier.
package net.minecraft;

public final class class_1293 {
    private final class_1291 effect;
    private final int duration, amplifier;

    public class_1293(class_1291 effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    /**
     * Drops ambient and visible, which Minecraft's StatusEffectInstance keeps.
     */
    public class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public class_1291 method_5579() { return effect; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
}
