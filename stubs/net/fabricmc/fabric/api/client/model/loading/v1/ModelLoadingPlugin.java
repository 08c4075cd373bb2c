// Stand-in for Fabric API's ModelLoadingPlugin: registered plugins are run by the host when it loads models.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;

@FunctionalInterface
public interface ModelLoadingPlugin {
    static void register(ModelLoadingPlugin plugin) { RegisteredPlugins.PLUGINS.add(plugin); }

    /** The plugins registered so far, in order. */
    static List<ModelLoadingPlugin> registered() { return List.copyOf(RegisteredPlugins.PLUGINS); }

    void onInitializeModelLoader(Context pluginContext);

    interface Context {
        Event<ModelModifier.AfterBake> modifyModelAfterBake();
    }
}

final class RegisteredPlugins {
    static final List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

    private RegisteredPlugins() {}
}
