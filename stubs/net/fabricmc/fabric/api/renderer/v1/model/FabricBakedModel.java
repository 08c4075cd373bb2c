// Stand-in for Fabric API's FabricBakedModel: a model that emits its item quads through a render context.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1799;
import net.minecraft.class_5819;

public interface FabricBakedModel {
    default boolean isVanillaAdapter() { return true; }

    void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context);
}
