// Stand-in for Minecraft 1.20.1's Block (net.minecraft.class_2248): a block kind with a collision height and an optional fluid.
package net.minecraft;

public class class_2248 {
    final double collisionHeight;
    final class_3611 fluid;
    private final class_2680 defaultState;

    /** A block with a collision box from its floor to collisionHeight (0: none), holding fluid (null: none). */
    public class_2248(double collisionHeight, class_3611 fluid) {
        this.collisionHeight = collisionHeight;
        this.fluid = fluid;
        this.defaultState = new class_2680(this, 0);
    }

    /** A full cube. */
    public class_2248() { this(1.0, null); }

    /** getDefaultState */
    public class_2680 method_9564() { return defaultState; }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
