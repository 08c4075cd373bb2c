// Stand-in for Minecraft 1.20.1's ItemStack (net.minecraft.class_1799): holds item, count, NBT and damage.
package net.minecraft;

import java.util.Objects;
import java.util.function.Consumer;

public final class class_1799 {
    /** Items.AIR: what an empty stack holds. */
    private static final class_1792 AIR = class_2378.method_10230(class_7923.field_41178, new class_2960("air"), new class_1792(new class_1792.class_1793()));
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    /**
     * Damage is kept apart from nbt here, while Minecraft stores it as the Damage tag inside the
     * stack's NBT.
     */
    private int damage;
    private class_2487 nbt;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem: air when empty. */
    public class_1792 method_7909() { return method_7960() ? AIR : item; }
    public boolean method_7960() { return item == null || count <= 0; }
    public int method_7947() { return count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }
    public int method_7914() { return method_7960() ? 64 : item.maxCount; }
    public boolean method_7963() { return !method_7960() && item.maxDamage > 0; }
    public boolean method_7946() { return method_7914() > 1 && (!method_7963() || damage == 0); }
    public int method_7919() { return damage; }
    public boolean method_19267() { return !method_7960() && item.food; }
    public boolean method_31573(class_6862<class_1792> tag) { return !method_7960() && standin.Tags.has(tag, item); }

    public class_2487 method_7969() { return nbt; }
    public void method_7980(class_2487 nbt) { this.nbt = nbt; }
    public boolean method_7985() { return nbt != null && !nbt.method_33133(); }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public class_2487 method_7911(String key) {
        class_2487 root = method_7948();
        if (!root.method_10545(key)) root.method_10566(key, new class_2487());
        return root.method_10562(key);
    }

    public class_1799 method_7972() {
        // An empty stack copies to a new empty stack here, not to the shared empty instance that
        // Minecraft returns.
        class_1799 copy = new class_1799(item, count);
        copy.damage = damage;
        copy.nbt = nbt == null ? null : nbt.method_10553();
        return copy;
    }

    /** canCombine: same item, damage and NBT. */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item == b.item && a.damage == b.damage && Objects.equals(a.nbt, b.nbt);
    }

    /** damage: a damageable stack wears; worn out, it calls the break callback and one item is used up. */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        // No Unbreaking roll and no creative exemption apply here, unlike Minecraft, so the stack
        // wears by the full amount.
        if (entity.method_37908().method_8608() || !method_7963()) return;
        damage += amount;
        if (damage >= item.maxDamage) {
            breakCallback.accept(entity);
            count--;
            damage = 0;
        }
    }

    /** getName: the item id's words, capitalised, as the English names read. */
    public class_2561 method_7964() {
        String[] words = item.toString().split("_");
        for (int i = 0; i < words.length; i++) words[i] = Character.toUpperCase(words[i].charAt(0)) + words[i].substring(1);
        return class_2561.method_43470(String.join(" ", words));
    }

    @Override public String toString() { return count + " " + item + (damage > 0 ? " (damage " + damage + ")" : "") + (nbt != null ? " " + nbt : ""); }
}
