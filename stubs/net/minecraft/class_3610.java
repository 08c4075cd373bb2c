// Stand-in for Minecraft 1.20.1's FluidState (net.minecraft.class_3610): the fluid at a position, or none.
package net.minecraft;

public final class class_3610 {
    private final class_3611 fluid;

    public class_3610(class_3611 fluid) { this.fluid = fluid; }

    public boolean method_15767(class_6862<class_3611> tag) { return fluid != null && standin.Tags.has(tag, fluid); }
    public boolean method_39360(class_3611 other) { return fluid == other; }
}
