// Stand-in for Minecraft 1.20.1's ServerWorld (net.minecraft.class_3218): a world of the server that records the particles it spawns.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import standin.SpawnedParticle;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    public final List<SpawnedParticle> particles = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    /** spawnParticles: records them and hands them to the listeners (the client); answers how many players see them. */
    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        SpawnedParticle particle = new SpawnedParticle(effect, x, y, z, count, dx, dy, dz, speed);
        particles.add(particle);
        SpawnedParticle.LISTENERS.forEach(listener -> listener.accept(particle));
        return (int) entities().stream().filter(e -> e instanceof class_3222).count();
    }

    public <T extends class_1297> List<? extends T> method_18198(class_5575<class_1297, T> filter, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities()) {
            T cast = filter.method_31796(entity);
            if (cast != null && predicate.test(cast)) found.add(cast);
        }
        return found;
    }
}
