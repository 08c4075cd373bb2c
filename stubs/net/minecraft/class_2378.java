// Stand-in for Minecraft 1.20.1's Registry (net.minecraft.class_2378): maps ids to entries both ways.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry");
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    /** getId: null for an entry that was never registered. */
    public class_2960 method_10221(T entry) { return ids.get(entry); }

    /** get: null for an unknown id. */
    public T method_10223(class_2960 id) { return byId.get(id); }
}
