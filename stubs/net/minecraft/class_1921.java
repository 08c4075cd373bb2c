// Stand-in for Minecraft 1.20.1's RenderLayer (net.minecraft.class_1921): one layer per texture, which it keeps.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1921 {
    private static final Map<class_2960, class_1921> ENTITY_TRANSLUCENT = new HashMap<>();

    public final class_2960 texture;

    private class_1921(class_2960 texture) { this.texture = texture; }

    /** getEntityTranslucent */
    public static class_1921 method_23580(class_2960 texture) {
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, class_1921::new);
    }

    @Override public String toString() { return "entity_translucent[" + texture + "]"; }
}
