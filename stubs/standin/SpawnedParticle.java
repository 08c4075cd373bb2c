// A particle a stand-in server world was asked to spawn; listeners (the client host) receive each one.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.class_2394;

public record SpawnedParticle(class_2394 effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    public static final List<Consumer<SpawnedParticle>> LISTENERS = new CopyOnWriteArrayList<>();
}
