// Stand-in for Fabric API's ForwardingBakedModel: hands every call on to the wrapped model.
package net.fabricmc.fabric.api.renderer.v1.model;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_5819;

public abstract class ForwardingBakedModel implements class_1087 {
    protected class_1087 wrapped;

    @Override public boolean isVanillaAdapter() { return wrapped.isVanillaAdapter(); }

    @Override
    public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
        wrapped.emitItemQuads(stack, randomSupplier, context);
    }

    @Override public boolean method_4713() { return wrapped.method_4713(); }

    @Override public class_1058 method_4711() { return wrapped.method_4711(); }
}
