// Stand-in for Minecraft 1.20.1's EntityModelLoader (net.minecraft.class_5599): builds a model part for each known layer.
package net.minecraft;

import java.util.Map;

public class class_5599 {
    private final Map<class_5601, class_5607> layers;

    public class_5599(Map<class_5601, class_5607> layers) { this.layers = Map.copyOf(layers); }

    /** getModelPart */
    public class_630 method_32072(class_5601 layer) {
        class_5607 data = layers.get(layer);
        if (data == null) throw new IllegalArgumentException("No model for layer " + layer);
        return data.createModel();
    }
}
