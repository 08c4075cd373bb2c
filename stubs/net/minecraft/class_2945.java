// Stand-in for Minecraft 1.20.1's DataTracker (net.minecraft.class_2945): an entity's tracked values; a change calls method_5674.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_2945 {
    private static int nextId;
    private final class_1297 entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 entity) { this.entity = entity; }

    /** registerData */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> owner, class_2941<T> handler) {
        // Numbers keys from one global counter and ignores the owner, unlike Minecraft, which
        // counts per entity class.
        return new class_2940<>(nextId++, handler);
    }

    /** startTracking */
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        values.put(key.id(), value);
    }

    /** set */
    public <T> void method_12778(class_2940<T> key, T value) {
        if (!Objects.equals(values.put(key.id(), value), value)) entity.method_5674(key);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) { return (T) values.get(key.id()); }
}
