// Stand-in for Minecraft 1.20.1's NbtCompound (net.minecraft.class_2487): named ints, floats, strings, booleans and compounds.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) { return values.containsKey(key); }
    public boolean method_33133() { return values.isEmpty(); }
    public void method_10551(String key) { values.remove(key); }

    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10548(String key, float value) { values.put(key, value); }
    public void method_10582(String key, String value) { values.put(key, value); }
    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void method_10549(String key, double value) { values.put(key, value); }

    public class_2520 method_10566(String key, class_2520 element) {
        Object old = values.put(key, element);
        return old instanceof class_2520 e ? e : null;
    }

    // Numbers read across their kinds, as NBT does; a missing or other key gives 0, "" or a new compound.
    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float method_10583(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }
    public double method_10574(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }
    public boolean method_10577(String key) { return method_10550(key) != 0; }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2520 e ? e.method_10707() : v));
        return copy;
    }

    @Override public class_2520 method_10707() { return method_10553(); }
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.values.equals(values); }
    @Override public int hashCode() { return values.hashCode(); }
    /**
     * This prints the Java map form, such as {a=1}, not the SNBT text that Minecraft's NbtCompound
     * gives.
     */
    @Override public String toString() { return values.toString(); }
}
