// Stand-in for Minecraft 1.20.1's EntityRendererFactory (net.minecraft.class_5617): builds an entity renderer from a context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** Context */
    class class_5618 {
        private final class_5599 modelLoader;

        public class_5618(class_5599 modelLoader) { this.modelLoader = modelLoader; }

        /** getModelLoader */
        public class_5599 method_32170() { return modelLoader; }
    }
}
