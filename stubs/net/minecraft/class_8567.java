// Stand-in for Minecraft 1.20.1's LootContextParameterSet (net.minecraft.class_8567): the world and the parameters of a loot roll.
package net.minecraft;

import java.util.Map;

/**
 * Minecraft's parameter set also carries the roll's luck and dynamic drops, which this stub lacks.
 */
public final class class_8567 {
    private final class_3218 world;
    private final Map<class_169<?>, Object> parameters;

    public class_8567(class_3218 world, Map<class_169<?>, Object> parameters) {
        this.world = world;
        this.parameters = parameters;
    }

    public class_3218 method_51863() { return world; }
    public boolean method_51865(class_169<?> parameter) { return parameters.containsKey(parameter); }

    @SuppressWarnings("unchecked")
    public <T> T method_51867(class_169<T> parameter) {
        if (!parameters.containsKey(parameter)) throw new java.util.NoSuchElementException(parameter.id().toString());
        return (T) parameters.get(parameter);
    }
}
