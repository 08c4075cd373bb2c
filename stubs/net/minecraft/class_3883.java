// Stand-in for Minecraft 1.20.1's FeatureRendererContext (net.minecraft.class_3883): what a feature renderer reads from its renderer.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    /** getModel */
    M method_4038();

    /** getTexture */
    class_2960 method_3931(T entity);
}
