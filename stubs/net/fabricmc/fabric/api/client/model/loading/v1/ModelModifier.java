// Stand-in for Fabric API's ModelModifier: hooks that may replace a model while models load.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.class_1087;
import net.minecraft.class_2960;

public interface ModelModifier {
    /** Called with each baked model; returns the model to use in its place. */
    @FunctionalInterface
    interface AfterBake {
        class_1087 modifyModelAfterBake(class_1087 model, Context context);

        interface Context {
            class_2960 id();
        }
    }
}
