// Stand-in for Minecraft 1.20.1's MinecraftServer: its worlds, players and tick loop, and its console.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();
    /** What the server printed to its console. */
    public final List<String> console = new ArrayList<>();
    private int ticks;

    public Iterable<class_3218> method_3738() { return worlds; }
    public class_3218 createWorld() {
        class_3218 world = new class_3218(this);
        worlds.add(world);
        return world;
    }

    public class_3324 method_3760() { return playerManager; }
    public int method_3780() { return ticks; }

    /** On the server thread a task runs at once. */
    public void execute(Runnable task) { task.run(); }

    /** One tick: the counter, then each world's time, entities and end-of-world-tick listeners, then the end-of-tick listeners. */
    public void tick() {
        ticks++;
        for (class_3218 world : worlds) {
            world.setTime(world.method_8510() + 1);
            world.tickEntities();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
