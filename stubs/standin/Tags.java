// Tag membership of the stand-in host: which blocks, items, entity types and fluids each tag holds.
package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_6862;

public final class Tags {
    private static final Map<class_6862<?>, Set<Object>> MEMBERS = new HashMap<>();

    private Tags() {}

    @SafeVarargs
    public static <T> void add(class_6862<T> tag, T... values) {
        Set<Object> set = MEMBERS.computeIfAbsent(tag, t -> Collections.newSetFromMap(new java.util.IdentityHashMap<>()));
        Collections.addAll(set, values);
    }

    public static boolean has(class_6862<?> tag, Object value) {
        Set<Object> set = MEMBERS.get(tag);
        return set != null && set.contains(value);
    }
}
