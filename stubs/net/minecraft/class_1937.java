// Stand-in for Minecraft 1.20.1's World (net.minecraft.class_1937): block states, entities, weather, time, raycasts and queries.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;

public class class_1937 implements class_1936 {
    public class_5819 field_9229 = class_5819.method_43047();
    public final boolean field_9236;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();
    private long time;
    private boolean raining;
    private class_1959 biome = new class_1959(class_1959.class_1963.field_9382);

    protected class_1937(boolean isClient) { this.field_9236 = isClient; }

    public boolean method_8608() { return field_9236; }
    public class_5819 method_8409() { return field_9229; }
    public MinecraftServer method_8503() { return null; }
    public long method_8510() { return time; }
    public void setTime(long time) { this.time = time; }
    public boolean method_8419() { return raining; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public void setBiome(class_1959 biome) { this.biome = biome; }
    public class_6880<class_1959> method_23753(class_2338 pos) { return new class_6880<>(biome); }
    public int method_31607() { return -64; }
    public class_8109 method_48963() { return new class_8109(); }

    /** isNight: from dusk (13000) to dawn (23000) of each 24000-tick day. */
    public boolean method_23886() {
        // Night here depends only on the tick counter, whereas Minecraft goes by the computed sky
        // darkness, which rain and thunder also raise.
        long day = time % 24000;
        return day >= 13000 && day < 23000;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }

    @Override
    public class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    /** setBlockState */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        // This always returns true, even when nothing changes, unlike Minecraft, which returns
        // false when no state was set.
        return true;
    }

    public boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }

    /** isSkyVisible: no block stands above the position. */
    public boolean method_8311(class_2338 pos) {
        // Here any stored block above hides the sky, transparent ones included, whereas Minecraft
        // asks for full sky light.
        return blocks.keySet().stream().noneMatch(p -> p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260() && p.method_10264() > pos.method_10264());
    }

    /** getTopPosition: just above the highest block of the column. */
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        // The heightmap type is ignored, so every stored block counts for every type, unlike
        // Minecraft.
        int top = blocks.keySet().stream().filter(p -> p.method_10263() == pos.method_10263() && p.method_10260() == pos.method_10260())
                .mapToInt(p -> p.method_10264() + 1).max().orElse(method_31607());
        return new class_2338(pos.method_10263(), top, pos.method_10260());
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /** Every entity still in the world. */
    public List<class_1297> entities() {
        entities.removeIf(class_1297::method_31481);
        return new ArrayList<>(entities);
    }

    /** Ticks each entity, ageing it first, then drops the removed ones and dead mobs. */
    public void tickEntities() {
        for (class_1297 entity : entities()) {
            if (entity.method_31481()) continue;
            entity.field_6012++;
            entity.method_5773();
            if (entity instanceof class_1308 mob && mob.method_29504()) mob.method_31472();
        }
        entities.removeIf(class_1297::method_31481);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities()) {
            T cast = filter.method_31796(entity);
            if (cast != null && entity.method_5829().method_994(box) && predicate.test(cast)) found.add(cast);
        }
        return found;
    }

    /** getClosestPlayer: the nearest player that is no spectator within maxDistance, the entity itself included. */
    public class_1657 method_18460(class_1297 entity, double maxDistance) {
        class_1657 closest = null;
        // Here a negative maxDistance still limits the search, whereas Minecraft treats it as no
        // limit.
        double best = maxDistance * maxDistance;
        for (class_1297 other : entities()) {
            if (other instanceof class_1657 player && !player.method_7325() && entity.method_5858(player) < best) {
                best = entity.method_5858(player);
                closest = player;
            }
        }
        return closest;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // This only records the sound: nothing is played, and the other arguments are ignored.
        sounds.add(sound);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    /** raycast: the first block collision box the segment enters, and the face it enters by. */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.start, to = context.end;
        class_243 dir = to.method_1020(from);
        // This samples the segment 16 times per block and ignores the context's shape and fluid
        // settings, whereas Minecraft walks every block the segment crosses.
        int steps = (int) Math.ceil(Math.sqrt(dir.method_1027()) * 16) + 1;
        for (int i = 0; i <= steps; i++) {
            class_2338 pos = class_2338.method_49638(from.method_1019(dir.method_1021(i / (double) steps)));
            class_265 shape = method_8320(pos).method_26220(this, pos);
            if (shape.method_1110()) continue;
            class_3965 hit = hitBox(from, dir, pos, shape.method_1105(class_2350.class_2351.field_11052));
            if (hit != null) return hit;
        }
        return new class_3965(to, class_2350.field_11036, class_2338.method_49638(to), true);
    }

    private static class_3965 hitBox(class_243 from, class_243 dir, class_2338 pos, double height) {
        double[] o = {from.field_1352, from.field_1351, from.field_1350}, d = {dir.field_1352, dir.field_1351, dir.field_1350};
        double[] min = {pos.method_10263(), pos.method_10264(), pos.method_10260()};
        double[] max = {min[0] + 1, min[1] + height, min[2] + 1};
        double enter = 0, exit = 1;
        int axis = -1;
        for (int a = 0; a < 3; a++) {
            if (Math.abs(d[a]) < 1.0E-9) {
                if (o[a] < min[a] || o[a] > max[a]) return null;
                continue;
            }
            double t1 = (min[a] - o[a]) / d[a], t2 = (max[a] - o[a]) / d[a];
            if (Math.min(t1, t2) > enter) {
                enter = Math.min(t1, t2);
                axis = a;
            }
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter > exit || axis < 0) return null;
        class_2350[][] faces = {{class_2350.field_11039, class_2350.field_11034}, {class_2350.field_11033, class_2350.field_11036}, {class_2350.field_11043, class_2350.field_11035}};
        class_2350 side = faces[axis][d[axis] > 0 ? 0 : 1];
        return new class_3965(new class_243(o[0] + d[0] * enter, o[1] + d[1] * enter, o[2] + d[2] * enter), side, pos, false);
    }
}
