// Stand-in for Minecraft 1.20.1's PlayerEntity (net.minecraft.class_1657): a named player whose hands and armor are its inventory.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();
    public final List<class_2561> messages = new ArrayList<>();
    public boolean spectator;

    public class_1657(class_1937 world, String name) {
        super(class_1299.field_6097, world);
        this.name = name;
    }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    protected void method_5652(class_2487 nbt) { super.method_5652(nbt); }

    @Override
    protected void method_5749(class_2487 nbt) { super.method_5749(nbt); }

    public class_1661 method_31548() { return inventory; }
    /**
     * The overlay flag is ignored and each message is just kept in messages, where Minecraft would
     * show overlay text above the hotbar.
     */
    public void method_7353(class_2561 message, boolean overlay) { messages.add(message); }
    @Override public boolean method_7325() { return spectator; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        if (slot == class_1304.field_6173) return inventory.field_7547.get(inventory.field_7545);
        if (slot == class_1304.field_6171) return inventory.field_7544.get(0);
        return inventory.field_7548.get(slot.armorIndex);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.field_6173) inventory.field_7547.set(inventory.field_7545, stack);
        else if (slot == class_1304.field_6171) inventory.field_7544.set(0, stack);
        else inventory.field_7548.set(slot.armorIndex, stack);
    }
}
