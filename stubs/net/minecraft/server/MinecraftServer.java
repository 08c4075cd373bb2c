// Stand-in for Minecraft 1.20.1's MinecraftServer: its worlds, players and tick loop, and its console.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.LongStream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();
    /** What the server printed to its console. */
    public final List<String> console = new ArrayList<>();
    private int ticks;
    /** How long each of the last 100 ticks took, in nanoseconds, and how many ticks were timed. */
    private final long[] tickNanos = new long[100];
    private int timedTicks;

    public Iterable<class_3218> method_3738() { return worlds; }
    public class_3218 createWorld() {
        class_3218 world = new class_3218(this);
        worlds.add(world);
        return world;
    }

    public class_3324 method_3760() { return playerManager; }
    public int method_3780() { return ticks; }

    /** The mean milliseconds per tick over the last 100 finished ticks (0 before the first). */
    public float method_3830() {
        int timed = Math.min(timedTicks, tickNanos.length);
        return timed == 0 ? 0f : LongStream.of(tickNanos).sum() / 1.0E6f / timed;
    }

    /** On the server thread a task runs at once. */
    public void execute(Runnable task) { task.run(); }

    /** One tick, timed: the counter, then each world's time, entities and end-of-world-tick listeners, then the end-of-tick listeners. */
    public void tick() {
        long start = System.nanoTime();
        ticks++;
        for (class_3218 world : worlds) {
            world.setTime(world.method_8510() + 1);
            world.tickEntities();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        tickNanos[timedTicks++ % tickNanos.length] = System.nanoTime() - start;
    }
}
