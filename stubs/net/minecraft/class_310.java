// Stand-in for Minecraft 1.20.1's MinecraftClient (net.minecraft.class_310): the one client, its player, resources, textures and model loader.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    /** Set by the host once the model layers are known. */
    public class_5599 entityModelLoader;
    private final class_3300 resourceManager = new class_3300();
    private final class_1060 textureManager = new class_1060();

    /** getInstance */
    public static class_310 method_1551() { return INSTANCE; }

    /** Runs the task at once: the host is single-threaded. */
    public void execute(Runnable task) { task.run(); }

    /** getResourceManager */
    public class_3300 method_1478() { return resourceManager; }

    /** getTextureManager */
    public class_1060 method_1531() { return textureManager; }

    /** getEntityModelLoader */
    public class_5599 method_31974() { return entityModelLoader; }
}
