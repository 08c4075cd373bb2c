// Stand-in for Minecraft 1.20.1's LeveledCauldronBlock (net.minecraft.class_5556): a cauldron holding 1 to 3 levels.
package net.minecraft;

public class class_5556 extends class_2248 {
    private final class_2680 levelOne = super.method_9564().withLevel(1);

    @Override
    public class_2680 method_9564() { return levelOne; }

    /** decrementFluidLevel: one level less, or an empty cauldron after the last. */
    public static void method_31650(class_2680 state, class_1937 world, class_2338 pos) {
        int level = state.level - 1;
        world.method_8501(pos, level <= 0 ? class_2246.field_10593.method_9564() : state.withLevel(level));
    }
}
