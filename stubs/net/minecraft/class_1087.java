// Stand-in for Minecraft 1.20.1's BakedModel (net.minecraft.class_1087), with Fabric's injected FabricBakedModel interface.
package net.minecraft;

import net.fabricmc.fabric.api.renderer.v1.model.FabricBakedModel;

public interface class_1087 extends FabricBakedModel {
    /** isBuiltin */
    boolean method_4713();

    /** getParticleSprite */
    class_1058 method_4711();
}
