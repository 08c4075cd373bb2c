// Stand-in for Minecraft 1.20.1's TextureManager (net.minecraft.class_1060): keeps the textures registered under an id.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();

    /** registerTexture */
    public void method_4616(class_2960 id, class_1044 texture) { textures.put(id, texture); }

    public Map<class_2960, class_1044> textures() { return Collections.unmodifiableMap(textures); }
}
