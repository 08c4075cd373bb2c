// Stand-in for Minecraft 1.20.1's BlockState (net.minecraft.class_2680): a block with its level (for cauldrons).
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;
    public final int level;

    class_2680(class_2248 block, int level) { this.block = block; this.level = level; }

    public class_2680 withLevel(int level) { return new class_2680(block, level); }

    public class_2248 method_26204() { return block; }
    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_26164(class_6862<class_2248> tag) { return standin.Tags.has(tag, block); }
    public boolean method_26215() { return block == class_2246.field_10124; }
    /**
     * Ignores world and position, unlike Minecraft, where a block's shape may depend on them.
     */
    public class_265 method_26220(class_1922 world, class_2338 pos) { return new class_265(block.collisionHeight); }
    public class_3610 method_26227() { return new class_3610(block.fluid); }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.level == level; }
    @Override public int hashCode() { return block.hashCode() * 31 + level; }
    @Override public String toString() { return block + (level > 0 ? "[level=" + level + "]" : ""); }
}
