/*
 * Keeps live blood decals in two static registries, footsteps and other decals, and uses server
 * tick timing to switch spawn flags and remove the oldest decals over a cap. Decals enter through
 * registerDecal and leave only through unregisterDecal, because culling reads these lists rather
 * than scanning the world. Spawning code reads the flags through allowDecalSpawning and
 * allowFootstepSpawning, and checkAndThrottle updates them on server worlds.
 */
package solberel.immersivetoolaging.performance;

import solberel.immersivetoolaging.entity.BloodDecalEntity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Performance handler using a registry instead of world scanning.
 */
public final class DecalPerformanceHandler {

    // === НАСТРОЙКИ ===
    private static final double TPS_CRITICAL_THRESHOLD = 15.0;
    /**
     * Below 15 TPS footsteps stop spawning, and below 10 TPS every decal stops.
     */
    private static final double TPS_EXTREME_THRESHOLD = 10.0;
    private static final int MAX_TOTAL_DECALS = 2000; // Лимит для луж
    private static final int MAX_FOOTSTEP_DECALS = 500; // Лимит только для следов

    // === РЕЕСТРЫ ===
    // Отдельные списки для следов и луж
    private static final List<BloodDecalEntity> FOOTSTEP_REGISTRY = new CopyOnWriteArrayList<>();
    private static final List<BloodDecalEntity> PUDDLE_REGISTRY = new CopyOnWriteArrayList<>();

    // === ФЛАГИ ===
    private static final AtomicBoolean ALLOW_ALL_SPAWNS = new AtomicBoolean(true);
    private static final AtomicBoolean ALLOW_FOOTSTEP_SPAWNS = new AtomicBoolean(true);

    public static void registerDecal(BloodDecalEntity decal) {
        if (decal.isStepDecal()) {
            FOOTSTEP_REGISTRY.add(decal);
        } else {
            PUDDLE_REGISTRY.add(decal);
        }
    }

    /**
     * isStepDecal must give the same answer as at registration; otherwise the entry is removed
     * from the wrong list and stays in its own.
     */
    public static void unregisterDecal(BloodDecalEntity decal) {
        if (decal.isStepDecal()) {
            FOOTSTEP_REGISTRY.remove(decal);
        } else {
            PUDDLE_REGISTRY.remove(decal);
        }
    }

    public static boolean allowDecalSpawning() {
        return ALLOW_ALL_SPAWNS.get();
    }

    public static boolean allowFootstepSpawning() {
        // Footsteps need both flags, so the extreme state blocks them even if the footstep flag
        // were true.
        return ALLOW_FOOTSTEP_SPAWNS.get() && ALLOW_ALL_SPAWNS.get();
    }


    public static void checkAndThrottle(class_1937 world) {
        if (world.method_8608() || !(world instanceof class_3218 serverWorld)) return;

        // Only runs when method_8510 is a multiple of 100, so the flags change at most once per
        // 100 of those steps.
        if (serverWorld.method_8510() % 100 != 0) return;

        MinecraftServer server = world.method_8503();
        if (server == null) return;
        // method_3830 is the mean milliseconds per tick over the server's last 100 ticks.
        double currentTps = Math.min(20.0, 1000.0 / server.method_3830());

        // For example, 80 ms per tick gives 12.5 TPS: footsteps are blocked, other decals are
        // still allowed, and the caps are 2000 puddles and 500 footsteps.
        if (currentTps < TPS_CRITICAL_THRESHOLD) {
            ALLOW_FOOTSTEP_SPAWNS.set(false);
            if (currentTps < TPS_EXTREME_THRESHOLD) {
                ALLOW_ALL_SPAWNS.set(false);
            } else {
                ALLOW_ALL_SPAWNS.set(true);
            }
            cullDecalsFromRegistry(MAX_TOTAL_DECALS, MAX_FOOTSTEP_DECALS);
        } else {
            ALLOW_ALL_SPAWNS.set(true);
            ALLOW_FOOTSTEP_SPAWNS.set(true);
            // Healthy servers get looser caps of 2100 and 550, so a count hovering near the strict
            // limit is not culled on every check.
            cullDecalsFromRegistry((int) (MAX_TOTAL_DECALS * 1.05), (int) (MAX_FOOTSTEP_DECALS * 1.1));
        }
    }

    private static void cullDecalsFromRegistry(int maxTotal, int maxFootstep) {
        // Чистим следы, если их слишком много
        if (FOOTSTEP_REGISTRY.size() > maxFootstep) {
            cullList(FOOTSTEP_REGISTRY, maxFootstep);
        }

        // Лужи чистим отдельно по своему лимиту
        if (PUDDLE_REGISTRY.size() > maxTotal) {
            cullList(PUDDLE_REGISTRY, maxTotal);
        }
    }

    /**
     * Sorts a snapshot, not the registry itself.
     */
    private static void cullList(List<BloodDecalEntity> list, int maxAllowed) {
        if (list.isEmpty()) return;

        // Сортируем по возрасту (самые старые первыми)
        List<BloodDecalEntity> sortedList = list.stream()
                .sorted(Comparator.comparing(BloodDecalEntity::getAge).reversed())
                .collect(Collectors.toList());

        // Sorted by descending getAge, so the oldest go first; e.g. 2150 puddles against 2100
        // removes the 50 oldest.
        int toRemove = sortedList.size() - maxAllowed;
        // Rechecked because the list can shrink between the caller's size check and the snapshot.
        if (toRemove <= 0) return;

        for (int i = 0; i < toRemove; i++) {
            BloodDecalEntity oldest = sortedList.get(i);
            if (oldest != null) {
                oldest.method_31472();
            }
        }
    }
}
