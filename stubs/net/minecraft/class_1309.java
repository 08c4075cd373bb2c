// Stand-in for Minecraft 1.20.1's LivingEntity (net.minecraft.class_1309): health, status effects, equipment and eating.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private float health;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1320, class_1324> attributes = new HashMap<>();

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        health = method_6063();
    }

    @Override protected void method_5693() {}

    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    protected void method_5652(class_2487 nbt) { nbt.method_10548("Health", health); }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) health = nbt.method_10583("Health");
    }

    /** damage: taken by a living entity that is alive, on the server. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_37908().method_8608() || method_29504() || method_31481()) return false;
        // All of the amount comes off health, and no armor, absorption or hurt cooldown lowers it,
        // unlike Minecraft.
        method_6033(health - amount);
        return true;
    }

    public float method_6063() { return (float) method_5996(class_5134.field_23716).method_6201(); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }
    public boolean method_29504() { return health <= 0; }
    @Override public boolean method_5805() { return super.method_5805() && !method_29504(); }

    public class_1310 method_6046() { return class_1310.field_6290; }
    public class_5819 method_6051() { return field_5974; }

    /** addStatusEffect: kept unless an instance as strong and as long is there already. */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.method_5579());
        // A weaker effect is refused here, while Minecraft keeps a weaker, longer one hidden under
        // the stronger.
        if (old != null && old.method_5578() > effect.method_5578()) return false;
        if (old != null && old.method_5578() == effect.method_5578() && old.method_5584() >= effect.method_5584()) return false;
        effects.put(effect.method_5579(), effect);
        return true;
    }

    /** getStatusEffect */
    public class_1293 method_6112(class_1291 effect) { return effects.get(effect); }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }

    /**
     * Every attribute gets an instance at its default here, where Minecraft returns null for one
     * the entity lacks.
     */
    public class_1324 method_5996(class_1320 attribute) { return attributes.computeIfAbsent(attribute, class_1324::new); }

    /** sendEquipmentBreakStatus: tells watchers an item broke; the host has no watchers. */
    public void method_20235(class_1304 slot) {}

    public boolean method_6082(double x, double y, double z, boolean particleEffects) {
        method_20620(x, y, z);
        return true;
    }

    /** eatFood: a food item is eaten, one of the stack used up. */
    public class_1799 method_18866(class_1937 world, class_1799 stack) {
        if (stack.method_19267()) stack.method_7934(1);
        return stack;
    }
}
