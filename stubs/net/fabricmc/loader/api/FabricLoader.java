// Stand-in for Fabric Loader's FabricLoader: the config folder and which mods are loaded.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = new HashSet<>();
    private Path configDir = Path.of(System.getProperty("fabric.configDir", "config"));

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return configDir; }
    public boolean isModLoaded(String id) { return mods.contains(id); }

    /** Set by the host before any mod class loads. */
    public void setConfigDir(Path configDir) { this.configDir = configDir; }
    public void addMod(String id) { mods.add(id); }
}
