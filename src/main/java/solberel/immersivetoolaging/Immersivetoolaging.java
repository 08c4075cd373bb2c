/*
 * Registers an item, a particle type, a blood-decal entity type, two admin command trees, and
 * server, world and player event hooks, and through them drives a per-item dirt model in which
 * combat, mining, walking, nearby blocks, weather, fire and water add or remove DirtType levels on
 * stacks via DirtUtil. Dirt already on items feeds back as hit effects on attacked targets and as
 * periodic aura, repulsion, teleport and wolf-pack events, evaluated for each player at the end of
 * every server tick. handleGenericDamageSplash and handleGenericDamageBloodDecals turn a damaged
 * entity and damage amount into particles, player dirt and ground decals, with
 * DecalPerformanceHandler gating decal spawning. Delayed work is queued in a shared map keyed by
 * the server's method_3780() value and drained by runDelayedTasks.
 */
package solberel.immersivetoolaging;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import solberel.immersivetoolaging.config.ItaConfig;
import solberel.immersivetoolaging.entity.BloodDecalEntity;
import solberel.immersivetoolaging.performance.DecalPerformanceHandler;
import solberel.immersivetoolaging.util.IEntityDirt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1310;
import net.minecraft.class_1311;
import net.minecraft.class_1314;
import net.minecraft.class_1429;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1528;
import net.minecraft.class_1577;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2246;
import net.minecraft.class_2292;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4048;
import net.minecraft.class_5134;
import net.minecraft.class_5556;
import net.minecraft.class_7260;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;

/**
 * Implements ModInitializer, so onInitialize is where registration starts; all other state is
 * static or captured by the callbacks registered there.
 */
public class Immersivetoolaging implements ModInitializer {

    public static final String MOD_ID = "immersivetoolaging";
    public static final class_1792 OVERLAY_DEBUG_ITEM = new class_1792(new class_1792.class_1793());
    /**
     * Created at class initialization and registered as "wash_particle" at the end of
     * onInitialize; it serves both the wash effect and underwater blood, with the color passed in
     * the three delta slots of each spawn call.
     */
    public static final class_2400 WASH_PARTICLE = FabricParticleTypes.simple();
    /**
     * Maps a target method_3780() value to the tasks due at it. ConcurrentHashMap and
     * CopyOnWriteArrayList let a task be added under one key while runDelayedTasks removes and
     * iterates another without ConcurrentModificationException.
     */
    private static final Map<Long, List<Runnable>> DELAYED_TASKS = new ConcurrentHashMap<>();
    public static final class_2960 DIRT_SYNC_PACKET_ID = new class_2960(MOD_ID, "dirt_sync");
    public static final class_2960 PACKET_ID = new class_2960(MOD_ID, "sync_player_dirt");

    /**
     * Each chance is compared with a fresh method_43057() draw at its use site, so a smaller value
     * makes that action rarer; the block-break and weapon checks skip when the draw is above the
     * value, the armor and wolf checks proceed when it is below.
     */
    private static final float CHANCE_BLOCK_BREAK = 0.1f;
    private static final float CHANCE_COMBAT_WEAPON = 0.3f;
    private static final float CHANCE_COMBAT_ARMOR = 0.15f;
    private static final float CHANCE_WALKING_TICK = 1.0f;
    private static final float CHANCE_RUST_TICK = 0.1f;
    private static final float EVENT_WOLF_CHANCE = 0.03f;
    /**
     * The wolf-pack roll only happens when world.method_8510() is a multiple of 600, and
     * applyDarkAura only when it is a multiple of WITHER_AURA_TICK.
     */
    private static final int EVENT_TICK_RATE = 600;
    private static final int WITHER_AURA_TICK = 60;
    private static final float WITHER_SELF_DAMAGE_CHANCE = 0.2f;
    /**
     * Cap on BloodDecalEntity instances inside the ground block grown by 6, 2 and 6; at 32 or
     * more, handleGenericDamageBloodDecals spawns no new decal there.
     */
    private static final int MAX_NEARBY_BLOOD_DECALS = 32;

    @Override
    public void onInitialize() {

        // Registered under MOD_ID:overlay_debug in class_7923.field_41178; nothing else in this
        // class reads the item.
        class_2378.method_10230(class_7923.field_41178,
                new class_2960(MOD_ID, "overlay_debug"), OVERLAY_DEBUG_ITEM);

        // runDelayedTasks drains due tasks at the end of each server tick;
        // DecalPerformanceHandler.checkAndThrottle receives every world at the end of that world's
        // tick.
        ServerTickEvents.END_SERVER_TICK.register(Immersivetoolaging::runDelayedTasks);
        ServerTickEvents.END_WORLD_TICK.register(DecalPerformanceHandler::checkAndThrottle);

        // Each register method only attaches callbacks; none of their bodies run until the
        // corresponding event fires.
        registerCommands();
        registerCombatEvents();
        registerMiningEvents();
        registerBloodEffectsOnEnvironment();
        registerInteractionEvents();
        // The callbacks registered above read ItaConfig.DATA each time they fire rather than
        // copying values here.
        ItaConfig.load();
        class_2378.method_10230(class_7923.field_41180,
                new class_2960(MOD_ID, "wash_particle"), WASH_PARTICLE);
    }

    /**
     * The key is the current method_3780() plus delay, so a delay of 100 scheduled at 5000 lands
     * under key 5100; tasks sharing a key are appended to one list in scheduling order.
     */
    private void scheduleDelayedTask(MinecraftServer server, Runnable task, int delay) {
        long targetTime = server.method_3780() + delay;
        DELAYED_TASKS.computeIfAbsent(targetTime, k -> new CopyOnWriteArrayList<>()).add(task);
    }

    /**
     * Removes the list for the exact current value before running it, so each batch runs at most
     * once; every task is handed to server.execute instead of being called inline.
     */
    private static void runDelayedTasks(MinecraftServer server) {
        long currentTick = server.method_3780();
        List<Runnable> tasksToRun = DELAYED_TASKS.remove(currentTick);
        if (tasksToRun != null) {
            tasksToRun.forEach(server::execute);
        }
    }

    /**
     * Shared executor for the per-DirtType subcommands: reads the 0..100 "value" argument, writes
     * it as the main-hand stack's level of type through DirtUtil.setDirt and echoes label with the
     * item's name. Non-player sources and empty main hands only get a feedback message, and the
     * result is 1 in every case.
     */
    private static int setSingleDirt(CommandContext<class_2168> ctx, DirtType type, String label) {
        class_2168 src = ctx.getSource();
        if (src.method_9228() instanceof class_3222 player) {
            int value = IntegerArgumentType.getInteger(ctx, "value");
            class_1799 stack = player.method_6047();
            if (stack.method_7960()) {
                src.method_9226(() -> class_2561.method_43470("No item in main hand"), false);
                return 1;
            }
            DirtUtil.setDirt(stack, type, value);
            src.method_9226(() -> class_2561.method_43470("Set " + label + " on " + stack.method_7964().getString() + " to " + value), false);
        } else {
            src.method_9226(() -> class_2561.method_43470("Must be a player"), false);
        }
        return 1;
    }

    /**
     * Plays a sound at the player at once, then schedules the pack to spawn 100 units of
     * method_3780() later around wherever the player is at that later time.
     */
    private void triggerWolfPackEvent(class_1657 player, class_1937 world, int bloodLevel, MinecraftServer server) {
        world.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15117, class_3419.field_15251, 1.5f, 1.0f);

        scheduleDelayedTask(server, () -> {
            // The lambda keeps the player and world captured at scheduling time; if
            // player.method_29504() is true by then, the event is dropped without spawning or
            // messaging.
            if (player.method_29504()) return;
            // Pack size is 2 to 4. With a 10% chance, the first wolf is named and gets 1.5x
            // method_6063(), at full health, and 1.5x the base of attribute field_23721.
            int packSize = 2 + world.field_9229.method_43048(3);
            boolean hasHunter = world.field_9229.method_43057() < 0.1f;
            for (int i = 0; i < packSize; i++) {
                // Each wolf gets its own angle and a radius of 15 plus 10 times a draw; a draw of
                // 0.5 gives 20, so with angle 0 the column is 20 blocks along +X from the player.
                double angle = world.field_9229.method_43058() * 2.0 * Math.PI;
                double distance = 15.0 + world.field_9229.method_43058() * 10.0;
                class_2338 spawnPos = class_2338.method_49637(
                        player.method_23317() + Math.cos(angle) * distance,
                        player.method_23318(),
                        player.method_23321() + Math.sin(angle) * distance
                );
                // The column is resolved with method_8598 and heightmap field_13203, so the spawn
                // Y comes from the world rather than from the player's Y placed in spawnPos; X and
                // Z are centered with +0.5.
                class_2338 safePos = world.method_8598(class_2902.class_2903.field_13203, spawnPos);
                class_1493 wolf = new class_1493(class_1299.field_6055, world);
                wolf.method_5808(safePos.method_10263() + 0.5, safePos.method_10264(),
                        safePos.method_10260() + 0.5, world.field_9229.method_43057() * 360, 0);
                if (i == 0 && hasHunter) {
                    wolf.method_5665(class_2561.method_43470("Blood-Hunter Wolf"));
                    wolf.method_5996(class_5134.field_23716).method_6192(wolf.method_6063() * 1.5);
                    // method_6033 is called after the base change so it receives whatever
                    // method_6063() returns once the attribute is raised; swapping these two lines
                    // would fill it to the old value.
                    wolf.method_6033(wolf.method_6063());
                    wolf.method_5996(class_5134.field_23721).method_6192(
                            wolf.method_5996(class_5134.field_23721).method_6201() * 1.5
                    );
                }
                world.method_8649(wolf);
                // method_5980(player) is called on each wolf only after method_8649 has added it
                // to the world.
                wolf.method_5980(player);
            }
            player.method_7353(class_2561.method_43470("A pack smells your blood...").method_27692(class_124.field_1061), false);
        }, 100);
    }

    /**
     * Moves the player with method_20620 and then plays the sound at the destination; draws of
     * 0.75 and 0.25 give dx 0.65 and dz -0.65.
     */
    private void teleportGlitch(class_1657 player, class_1937 world) {
        // Offsets are in [-1.3, 1.3) on both horizontal axes, and Y is left unchanged.
        double dx = (world.field_9229.method_43058() - 0.5) * 2.0 * 1.3;
        double dz = (world.field_9229.method_43058() - 0.5) * 2.0 * 1.3;
        double newX = player.method_23317() + dx;
        double newY = player.method_23318();
        double newZ = player.method_23321() + dz;
        player.method_20620(newX, newY, newZ);
        world.method_43128(null, newX, newY, newZ, class_3417.field_14879, class_3419.field_15248, 0.5f, 1.0f);
    }

    /**
     * The box is the player's box grown by 10 on every axis, a cube rather than a sphere. Every
     * living entity in it except the player gets two 100-duration effects, and those with
     * method_5739 below 1.0 a third of 60; since callers run this every 60, an entity that stays
     * in range is refreshed before the 100-duration effects end.
     */
    private void applyDarkAura(class_1657 player, class_1937 world) {
        class_238 auraBox = player.method_5829().method_1014(10.0);
        for (class_1309 entity : world.method_8390(class_1309.class, auraBox, e -> e != player)) {
            entity.method_6092(new class_1293(class_1294.field_5911, 100, 0, true, true));
            entity.method_6092(new class_1293(class_1294.field_5909, 100, 0, true, true));
            if (player.method_5739(entity) < 1.0) {
                entity.method_6092(new class_1293(class_1294.field_5920, 60, 0, true, true));
            }
        }
    }

    /**
     * Builds one "set" literal with three families of children, "all", one per DirtType and one
     * per custom dust name, each taking an integer "value" that IntegerArgumentType bounds to
     * 0..100, so out-of-range input is rejected before any executes body runs. Both roots require
     * method_9259(2) on the source.
     */
    private void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralArgumentBuilder<class_2168> setCommand = class_2170.method_9247("set");
            setCommand.then(class_2170.method_9247("all")
                    .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
                            .executes(ctx -> {
                                // set all takes the player from method_9207() and applies the
                                // value to every dirt type on the main-hand stack, without the
                                // empty-hand check or feedback message the other children have.
                                class_1799 stack = ctx.getSource().method_9207().method_6047();
                                DirtUtil.setAllDirt(stack, IntegerArgumentType.getInteger(ctx, "value"));
                                return 1;
                            })));
            for (DirtType type : DirtType.values()) {
                String commandName = type.name().toLowerCase();
                // For SAND_DUST the literal becomes "sand_dust" and the label "Sand dust": the
                // first letter is kept as is, the rest is lowercased and underscores become
                // spaces.
                String displayName = type.name().charAt(0) + type.name().substring(1).toLowerCase().replace("_", " ");
                setCommand.then(class_2170.method_9247(commandName)
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
                                .executes(ctx -> setSingleDirt(ctx, type, displayName))));
            }
            // The custom dust keys are read inside this callback, so the subcommands reflect
            // ItaConfig.DATA.customDusts as it is when the callback runs.
            for (String dustName : ItaConfig.DATA.customDusts.keySet()) {
                String commandName = dustName.toLowerCase();
                setCommand.then(class_2170.method_9247(commandName)
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 100))
                                .executes(ctx -> {
                                    class_2168 src = ctx.getSource();
                                    class_1297 sourceEntity = src.method_9228();
                                    if (sourceEntity instanceof class_3222 player) {
                                        int value = IntegerArgumentType.getInteger(ctx, "value");
                                        class_1799 stack = player.method_6047();
                                        if (!stack.method_7960()) {
                                            // Custom dusts share the STONE_DUST level; the name
                                            // stored as "custom_dust_name" in the MOD_ID
                                            // subcompound is what processEnvironmentAndMovement
                                            // later reads to choose drift rates for that stack.
                                            DirtUtil.setDirt(stack, DirtType.STONE_DUST, value);
                                            stack.method_7911(MOD_ID).method_10582("custom_dust_name", dustName);
                                            src.method_9226(() -> class_2561.method_43470("Set custom dust " + dustName + " to " + value), false);
                                        }
                                        return 1;
                                    }
                                    // Non-player sources get 0 and no message, while a player with
                                    // an empty main hand gets 1 and no message.
                                    return 0;
                                })));
            }
            // "ita_dirt clean <target>" resolves one player through class_2186 and delegates to
            // cleanPlayerDirt.
            dispatcher.register(class_2170.method_9247("ita_dirt")
                    .requires(src -> src.method_9259(2))
                    .then(setCommand)
                    .then(class_2170.method_9247("clean")
                            .then(class_2170.method_9244("target", class_2186.method_9305())
                                    .executes(this::cleanPlayerDirt))));
            // "ita_blood_decal clear" removes decals in every world that the server lists.
            dispatcher.register(class_2170.method_9247("ita_blood_decal")
                    .requires(src -> src.method_9259(2))
                    .then(class_2170.method_9247("clear")
                            .executes(this::clearBloodDecals)));
        });
    }

    /**
     * Any exception, including a failed target lookup, becomes a red feedback message with result
     * 0. On success the operator's feedback call passes true as the second method_9226 argument,
     * and the cleaned player is messaged even when nothing was dirty and the count is 0.
     */
    private int cleanPlayerDirt(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        try {
            class_3222 targetPlayer = class_2186.method_9315(ctx, "target");
            int cleanedCount = cleanAllPlayerItems(targetPlayer);
            src.method_9226(() -> class_2561.method_43470("Successfully cleaned " + cleanedCount + " items for " + targetPlayer.method_5477().getString() + ".")
                    .method_27692(class_124.field_1060), true);
            targetPlayer.method_7353(class_2561.method_43470("Your equipment and inventory were magically cleaned!")
                    .method_27692(class_124.field_1075), false);
            return 1;
        } catch (Exception e) {
            src.method_9226(() -> class_2561.method_43470("Error: " + e.getMessage())
                    .method_27692(class_124.field_1061), false);
            return 0;
        }
    }

    /**
     * Collects equipped items and two inventory lists, each stack once, and counts only stacks that
     * were dirty and got fully washed.
     */
    public static int cleanAllPlayerItems(class_1657 player) {
        Set<class_1799> itemsToClean = Collections.newSetFromMap(new IdentityHashMap<>());
        DirtUtil.getEquippedItems(player).forEach(itemsToClean::add);
        itemsToClean.addAll(player.method_31548().field_7547);
        itemsToClean.addAll(player.method_31548().field_7544);
        int cleanedCount = 0;
        for (class_1799 stack : itemsToClean) {
            if (DirtUtil.isDirty(stack)) {
                DirtUtil.fullWash(stack);
                cleanedCount++;
            }
        }
        return cleanedCount;
    }

    /**
     * Collects every BLOOD_DECAL_ENTITY_TYPE entity in each world with an always-true predicate,
     * calls method_31472 on each and counts them. The count is copied into finalRemovedCount
     * because the feedback lambda can only capture an effectively final local.
     */
    private int clearBloodDecals(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        MinecraftServer server = src.method_9211();
        int removedCount = 0;
        for (class_3218 world : server.method_3738()) {
            List<? extends BloodDecalEntity> decals = world.method_18198(BLOOD_DECAL_ENTITY_TYPE, e -> true);
            for (BloodDecalEntity decal : decals) {
                decal.method_31472();
                removedCount++;
            }
        }
        int finalRemovedCount = removedCount;
        src.method_9226(() -> class_2561.method_43470("Cleared " + finalRemovedCount + " Blood Decal entities across all worlds.")
                .method_27692(class_124.field_1060), true);
        return 1;
    }

    /**
     * Config mappings take precedence. The first mapping whose list matches this entity's type
     * (an id, #tag, regex: or * wildcard, as ItaConfig.matchesEntity reads them) and whose key equals
     * some DirtType nbtKey decides the type. A key matching no nbtKey is skipped.
     */
    public static DirtType determineDirtType(class_1309 entity) {
        class_1299<?> type = entity.method_5864();
        for (Map.Entry<String, List<String>> entry : ItaConfig.DATA.mobBloodMappings.entrySet()) {
            if (ItaConfig.matchesEntity(type, entry.getValue())) {
                for (DirtType dType : DirtType.values()) {
                    if (dType.nbtKey.equals(entry.getKey())) {
                        return dType;
                    }
                }
            }
        }
        // Built-in fallbacks, reached only when no config mapping decided; the first matching
        // check wins and anything unclaimed becomes BLOOD. These lists differ from
        // handleGenericDamageSplash: there field_6147 gives GRIME, here it gives RUST, and
        // field_6109 appears only here.
        if (type == class_1299.field_6114) return DirtType.INK;
        if (type == class_1299.field_28402) return DirtType.GLOW_INK;
        if (type == class_1299.field_6147) return DirtType.RUST;
        if (type == class_1299.field_6091 || type == class_1299.field_6128 || type == class_1299.field_6116 || type == class_1299.field_6109) return DirtType.END_BLOOD;
        if (type == class_1299.field_6119 || type == class_1299.field_6076) return DirtType.WITHER_BLOOD;
        if (type == class_1299.field_38095) return DirtType.WARDEN_BLOOD;
        if (type == class_1299.field_6051 || type == class_1299.field_6079 || type == class_1299.field_6046 || type == class_1299.field_6069 || type == class_1299.field_6084 || type == class_1299.field_6102) return DirtType.MONSTER_BLOOD;
        if (type == class_1299.field_6137 || type == class_1299.field_6075 || type == class_1299.field_6098 || entity.method_6046() == class_1310.field_6289) return DirtType.GRIME;
        return DirtType.BLOOD;
    }

    /**
     * Runs four stages: pick a DirtType and base amount for the damaged entity, add dirt to a
     * damaged player's own persisted data, spawn colored particles, and, unless a draw exceeds
     * 0.3, add distance-scaled dirt to the player that method_18460 returns within 6.0 of the
     * entity.
     */
    public static void handleGenericDamageSplash(class_1309 damagedEntity, class_1937 world, class_1282 source, float amount) {
        class_1657 nearbyPlayer = world.method_18460(damagedEntity, 6.0);
        DirtType type = null;
        int baseAmount = 1;
        class_1299<?> entityType = damagedEntity.method_5864();
        if (entityType == class_1299.field_6114) {
            type = DirtType.INK;
            baseAmount = 15;
            // The cloud effect is applied only when world.field_9236 is false: every other live
            // living entity in the entity box grown by 6 gets field_5919 for 40 plus
            // method_43048(161); the field_28402 branch below does the same with field_5912.
            if (!world.field_9236) {
                class_238 cloudArea = damagedEntity.method_5829().method_1014(6);
                List<class_1309> victims = world.method_8390(class_1309.class, cloudArea, entity -> entity != damagedEntity && entity.method_5805());
                for (class_1309 victim : victims) {
                    int duration = 40 + world.field_9229.method_43048(161);
                    victim.method_6092(new class_1293(class_1294.field_5919, duration, 0));
                }
            }
        } else if (entityType == class_1299.field_28402) {
            type = DirtType.GLOW_INK;
            baseAmount = 10;
            if (!world.field_9236) {
                class_238 cloudArea = damagedEntity.method_5829().method_1014(6);
                List<class_1309> victims = world.method_8390(class_1309.class, cloudArea, entity -> entity != damagedEntity && entity.method_5805());
                for (class_1309 victim : victims) {
                    int duration = 40 + world.field_9229.method_43048(161);
                    victim.method_6092(new class_1293(class_1294.field_5912, duration, 0));
                }
            }
        } else if (entityType == class_1299.field_6137 || entityType == class_1299.field_6098 || entityType == class_1299.field_6075 || entityType == class_1299.field_6147) {
            type = DirtType.GRIME;
            baseAmount = 1;
        } else if (entityType == class_1299.field_6097 || entityType == class_1299.field_6085 || entityType == class_1299.field_6093 || entityType == class_1299.field_6077 || entityType == class_1299.field_6115 || entityType == class_1299.field_6055) {
            type = DirtType.BLOOD;
            baseAmount = 2;
        } else if (entityType == class_1299.field_6051 || entityType == class_1299.field_6079 || entityType == class_1299.field_6046 || entityType == class_1299.field_6069) {
            type = DirtType.MONSTER_BLOOD;
            baseAmount = 1;
        } else if (entityType == class_1299.field_6091 || entityType == class_1299.field_6128 || entityType == class_1299.field_6116) {
            type = DirtType.END_BLOOD;
            baseAmount = 2;
        } else if (entityType == class_1299.field_6119) {
            type = DirtType.WITHER_BLOOD;
            baseAmount = 2;
        } else if (entityType == class_1299.field_38095) {
            type = DirtType.WARDEN_BLOOD;
            baseAmount = 3;
        }
        // Fallbacks when no explicit type matched: class_1310.field_6289 gives GRIME, field_6292
        // or spawn groups field_24460 and field_6300 give MONSTER_BLOOD, class_1588 instances give
        // MONSTER_BLOOD and everything else BLOOD, all at base 1.
        if (type == null) {
            if (damagedEntity.method_6046() == class_1310.field_6289) {
                type = DirtType.GRIME;
                baseAmount = 1;
            } else if (damagedEntity.method_6046() == class_1310.field_6292 || entityType.method_5891() == class_1311.field_24460 || entityType.method_5891() == class_1311.field_6300) {
                type = DirtType.MONSTER_BLOOD;
                baseAmount = 1;
            } else if (damagedEntity instanceof class_1588) {
                type = DirtType.MONSTER_BLOOD;
                baseAmount = 1;
            } else if (damagedEntity instanceof class_1429) {
                type = DirtType.BLOOD;
                baseAmount = 1;
            } else {
                type = DirtType.BLOOD;
                baseAmount = 1;
            }
        }
        if (type == null) return;
        // A damaged player implementing IEntityDirt gets amount times 5, truncated, added to its
        // persisted level for type and capped at 100; 3.5 damage adds 17, so 90 becomes 100. The
        // tag is written back only when the value changed.
        if (damagedEntity instanceof class_1657 player && player instanceof IEntityDirt dirtPlayer) {
            class_2487 data = dirtPlayer.getPersistedDirtData().method_10553();
            int currentVal = data.method_10550(type.nbtKey);
            int add = (int) (amount * 5.0f);
            int newVal = Math.min(100, currentVal + add);
            if (newVal != currentVal) {
                data.method_10569(type.nbtKey, newVal);
                dirtPlayer.setPersistedDirtData(data);
            }
        }
        // Particles are spawned whether or not a player is nearby, with intensity min(10, amount *
        // 2) truncated: 3 damage gives 6, which spawnBloodParticles turns into 12 particles.
        spawnBloodParticles(world, damagedEntity, nearbyPlayer, type, (int) Math.min(10f, amount * 2.0f));
        if (nearbyPlayer == null) return;
        if (world.field_9229.method_43057() > 0.3f) return;
        double distance = nearbyPlayer.method_5739(damagedEntity);
        double MAX_SPLASH_DISTANCE = 6.0;
        // Scaling falls linearly from 1 at distance 0 to 0 at 6.0, the same radius as the lookup,
        // and is clamped to 0..1; distance 3 gives 0.5, and 6 or more gives 0 and ends the method
        // below.
        float scalingFactor = (float)(1.0 - (distance / MAX_SPLASH_DISTANCE));
        scalingFactor = class_3532.method_15363(scalingFactor, 0.0f, 1.0f);
        if (distance < 2.0 && distance > 0.0) {
            float minScaling = 1.0f / 6.0f;
            scalingFactor = Math.max(scalingFactor, minScaling);
        }
        if (scalingFactor == 0.0f) return;
        // At scaling 0.5 with base 2: main hand round(1.0) = 1, armor max(1, round(1.5)) = 2, off
        // hand max(1, round(0.5)) = 1. A main-hand amount rounding to 0, such as base 1 at
        // distance 3.6 (scaling 0.4), ends the method before any stack is touched.
        int mainHandAmount = Math.round(baseAmount * scalingFactor);
        if (mainHandAmount <= 0) return;
        int armorAmount = Math.round(mainHandAmount * 1.5f);
        armorAmount = Math.max(1, armorAmount);
        int offHandAmount = Math.max(1, Math.round(mainHandAmount * 0.5f));
        DirtUtil.addDirt(nearbyPlayer.method_6047(), type, mainHandAmount);
        DirtUtil.addDirt(nearbyPlayer.method_6079(), type, offHandAmount);
        // Only these four equipment slots count as armor here and empty ones are skipped, whereas
        // both hand stacks are passed to addDirt whether or not they are empty.
        for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            class_1799 armorStack = nearbyPlayer.method_6118(slot);
            if (!armorStack.method_7960()) {
                DirtUtil.addDirt(armorStack, type, armorAmount);
            }
        }
    }

    /**
     * On each entity attack with world.field_9236 false, non-living targets and empty hands exit
     * at once; otherwise dirt already on the weapon is applied to the target first, then rust and
     * wither side effects hit the attacker, and finally, if the weapon draw passes and the target
     * is under 6 away, the target's type adds new dirt. Every path returns class_1269.field_5811.
     */
    private void registerCombatEvents() {
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.field_9236) return class_1269.field_5811;
            if (entity instanceof class_1309 target) {
                class_1799 mainHandStack = player.method_5998(hand);
                if (mainHandStack.method_7960()) return class_1269.field_5811;
                applyHitEffectsFromDirt(player, target, mainHandStack, world);
                double distance = player.method_5739(entity);
                double MAX_BLOOD_DISTANCE = 6.0;
                float scalingFactor = 0.0f;
                if (distance <= MAX_BLOOD_DISTANCE) {
                    // Scaling is 1 - distance / 6 for distances up to 6 and 0 beyond, so 3 gives
                    // 0.5; for 0 < distance < 2 it is raised to at least 1/6.
                    scalingFactor = (float)(1.0 - (distance / MAX_BLOOD_DISTANCE));
                    scalingFactor = Math.max(0.0f, scalingFactor);
                }
                if (distance < 2.0 && distance > 0.0) {
                    float minScaling = 1.0f / 6.0f;
                    scalingFactor = Math.max(scalingFactor, minScaling);
                }
                // With a positive getRustDamage, a draw below 0.2 calls method_7956 on the weapon
                // with 1; the callback picks slot field_6173 for hand field_5808 and field_6171
                // for the other hand.
                float totalRustDamage = DirtUtil.getRustDamage(mainHandStack);
                if (totalRustDamage > 0.0f && world.field_9229.method_43057() < 0.2f) {
                    mainHandStack.method_7956(1, player, user -> user.method_20235(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171));
                }
                if (DirtUtil.isDirty(mainHandStack)) {
                    class_2487 tag = DirtUtil.getDirtTag(mainHandStack);
                    // Any WITHER_BLOOD on the weapon, on a draw below WITHER_SELF_DAMAGE_CHANCE,
                    // gives the attacker field_5920 for 60, the same effect
                    // applyHitEffectsFromDirt gives targets.
                    if (tag.method_10550(DirtType.WITHER_BLOOD.nbtKey) > 0 && world.field_9229.method_43057() < WITHER_SELF_DAMAGE_CHANCE) {
                        player.method_6092(new class_1293(class_1294.field_5920, 60, 0));
                    }
                }
                // New dirt from the hit needs the weapon draw to be at most CHANCE_COMBAT_WEAPON
                // and a non-zero scaling, meaning a distance below 6.
                if (world.field_9229.method_43057() > CHANCE_COMBAT_WEAPON) return class_1269.field_5811;
                if (scalingFactor == 0.0f) return class_1269.field_5811;
                DirtType type = null;
                int baseAmount = 2;
                // splash decides whether the armor slots get dirt; it is rolled separately at
                // CHANCE_COMBAT_ARMOR and forced true for field_38095 targets.
                boolean splash = world.field_9229.method_43057() < CHANCE_COMBAT_ARMOR;
                class_1299<?> entityType = entity.method_5864();
                // Unlike handleGenericDamageSplash this table has no fallback, so unlisted entity
                // types leave type null and the attacker's items get nothing; it also leaves
                // field_6055 out of BLOOD and adds field_6076 to WITHER_BLOOD.
                if (entityType == class_1299.field_6137 || entityType == class_1299.field_6075 || entityType == class_1299.field_6098) {
                    type = DirtType.GRIME;
                    baseAmount = 2;
                } else if (entityType == class_1299.field_6097 || entityType == class_1299.field_6085 || entityType == class_1299.field_6093 || entityType == class_1299.field_6077 || entityType == class_1299.field_6115) {
                    type = DirtType.BLOOD;
                    baseAmount = 4;
                } else if (entityType == class_1299.field_6051 || entityType == class_1299.field_6079 || entityType == class_1299.field_6046 || entityType == class_1299.field_6069) {
                    type = DirtType.MONSTER_BLOOD;
                    baseAmount = 3;
                } else if (entityType == class_1299.field_6091 || entityType == class_1299.field_6128 || entityType == class_1299.field_6116) {
                    type = DirtType.END_BLOOD;
                    baseAmount = 4;
                } else if (entityType == class_1299.field_6076 || entityType == class_1299.field_6119) {
                    type = DirtType.WITHER_BLOOD;
                    baseAmount = 5;
                } else if (entityType == class_1299.field_38095) {
                    type = DirtType.WARDEN_BLOOD;
                    baseAmount = 7;
                    splash = true;
                }
                if (type != null) {
                    // At scaling 0.5 with BLOOD base 4: main round(2) = 2, off max(1, round(1)) =
                    // 1, armor base (int) 2 then round(1) = 1; WARDEN base 7 gives armor base 3.
                    // Each amount is at least 1 however small the scaling, so mainHandAmount > 0
                    // holds below.
                    int mainHandAmount = Math.round(baseAmount * scalingFactor);
                    mainHandAmount = Math.max(1, mainHandAmount);
                    class_1799 offHandStack = player.method_6079();
                    int offHandAmount = Math.round(mainHandAmount * 0.5f);
                    offHandAmount = Math.max(1, offHandAmount);
                    int armorBaseAmount = (int)(baseAmount * 0.5);
                    int appliedArmorAmount = Math.round(armorBaseAmount * scalingFactor);
                    appliedArmorAmount = Math.max(1, appliedArmorAmount);
                    if (mainHandAmount > 0) {
                        DirtUtil.addDirt(mainHandStack, type, mainHandAmount);
                        if (!offHandStack.method_7960()) {
                            DirtUtil.addDirt(offHandStack, type, offHandAmount);
                        }
                        if (splash) {
                            for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
                                class_1799 armorStack = player.method_6118(slot);
                                if (!armorStack.method_7960()) {
                                    DirtUtil.addDirt(armorStack, type, appliedArmorAmount);
                                }
                            }
                        }
                    }
                }
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });
    }

    /**
     * Each dirt type has its own threshold and its own draw against level divided by a divisor,
     * capped at a maximum, so one hit can trigger several effects. BLOOD 60 gives 60 / 120 = 0.5
     * and reaches the 0.8 cap at 96; MONSTER_BLOOD reaches 0.7 at 98, END_BLOOD 0.6 at 90,
     * WITHER_BLOOD 0.7 at 91 and WARDEN_BLOOD 0.8 at 96.
     */
    private static void applyHitEffectsFromDirt(class_1657 attacker, class_1309 target, class_1799 weapon, class_1937 world) {
        if (weapon.method_7960()) return;
        class_2487 dirt = DirtUtil.getDirtTag(weapon);
        // When method_33133() on the dirt tag is true, none of the five levels is read and nothing
        // is applied.
        if (dirt.method_33133()) return;
        int blood = dirt.method_10550(DirtType.BLOOD.nbtKey);
        int monsterBlood = dirt.method_10550(DirtType.MONSTER_BLOOD.nbtKey);
        int endBlood = dirt.method_10550(DirtType.END_BLOOD.nbtKey);
        int witherBlood = dirt.method_10550(DirtType.WITHER_BLOOD.nbtKey);
        int wardenBlood = dirt.method_10550(DirtType.WARDEN_BLOOD.nbtKey);
        // BLOOD affects only class_1657 and class_1429 targets, and only class_1657 targets get
        // the second, 200-duration effect; MONSTER_BLOOD affects class_1657 targets only, while
        // END, WITHER and WARDEN blood apply to any living target.
        if (blood >= 15 && (target instanceof class_1657 || target instanceof class_1429)) {
            float chance = Math.min(0.8f, blood / 120.0f);
            if (world.field_9229.method_43057() < chance) {
                target.method_6092(new class_1293(class_1294.field_5899, 100, 0, true, true));
                if (target instanceof class_1657) {
                    target.method_6092(new class_1293(class_1294.field_5903, 200, 0, true, true));
                }
            }
        }
        if (monsterBlood >= 20 && target instanceof class_1657) {
            float chance = Math.min(0.7f, monsterBlood / 140.0f);
            if (world.field_9229.method_43057() < chance) {
                target.method_6092(new class_1293(class_1294.field_5911, 160, 0, true, true));
                target.method_6092(new class_1293(class_1294.field_5916, 100, 0, true, true));
            }
        }
        if (endBlood >= 25) {
            float chance = Math.min(0.6f, endBlood / 150.0f);
            if (world.field_9229.method_43057() < chance) {
                // The END_BLOOD jump picks a radius of 3 plus 4 times a draw and a random angle
                // around the target, takes the Y from method_8598 with field_13203 for that column
                // and centers the target in the block; radius 5 at angle 0 moves it 5 along +X.
                double radius = 3.0 + world.field_9229.method_43058() * 4.0;
                double angle = world.field_9229.method_43058() * 2.0 * Math.PI;
                double nx = target.method_23317() + Math.cos(angle) * radius;
                double nz = target.method_23321() + Math.sin(angle) * radius;
                double ny = target.method_23318();
                class_2338 base = class_2338.method_49637(nx, ny, nz);
                class_2338 safe = world.method_8598(class_2902.class_2903.field_13203, base);
                target.method_20620(safe.method_10263() + 0.5, safe.method_10264(), safe.method_10260() + 0.5);
                world.method_8396(null, safe, class_3417.field_14879, class_3419.field_15248, 0.6f, 1.2f);
            }
        }
        if (witherBlood >= 15) {
            float chance = Math.min(0.7f, witherBlood / 130.0f);
            if (world.field_9229.method_43057() < chance) {
                target.method_6092(new class_1293(class_1294.field_5920, 80, 0, true, true));
            }
        }
        if (wardenBlood >= 20) {
            float chance = Math.min(0.8f, wardenBlood / 120.0f);
            if (world.field_9229.method_43057() < chance) {
                target.method_6092(new class_1293(class_1294.field_38092, 140, 0, true, true));
                target.method_6092(new class_1293(class_1294.field_5909, 80, 0, true, true));
            }
        }
    }

    /**
     * After a block is broken, with world.field_9236 false and a draw of at most
     * CHANCE_BLOCK_BREAK, the main-hand stack gets dirt for the broken state. Custom dusts are
     * tried first in map iteration order; the first whose block list matches adds blockBreakChange
     * as STONE_DUST, tags its name, and returns even when the change is 0, so built-in types never
     * apply to a block a custom dust claims.
     */
    private void registerMiningEvents() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.field_9236) return;
            if (world.field_9229.method_43057() > CHANCE_BLOCK_BREAK) return;
            class_1799 stack = player.method_6047();
            if (stack.method_7960()) return;
            DirtType type = null;
            for (Map.Entry<String, ItaConfig.CustomDust> entry : ItaConfig.DATA.customDusts.entrySet()) {
                ItaConfig.CustomDust dust = entry.getValue();
                if (ItaConfig.matchesBlock(state, dust.blocks)) {
                    if (dust.blockBreakChange != 0) {
                        DirtUtil.addDirt(stack, DirtType.STONE_DUST, dust.blockBreakChange);
                        stack.method_7911(MOD_ID).method_10582("custom_dust_name", entry.getKey());
                    }
                    return;
                }
            }
            // Built-in chain where the first match wins and adds 1; a state that appears in two
            // groups gets the earlier one, and states matching nothing leave type null and add no
            // dirt.
            if (state.method_26164(class_3481.field_15466) || state.method_27852(class_2246.field_9979) || state.method_27852(class_2246.field_10344) || state.method_27852(class_2246.field_10361) || state.method_27852(class_2246.field_10518) || state.method_27852(class_2246.field_10467) || state.method_27852(class_2246.field_10483) || state.method_27852(class_2246.field_10029) || state.method_26204() instanceof class_2292 || state.method_26164(class_3481.field_36265)) {
                type = DirtType.SAND_DUST;
            } else if (state.method_26164(class_3481.field_25806) || state.method_26164(class_3481.field_28992) || state.method_26164(class_3481.field_28993) || state.method_26164(class_3481.field_29193) || state.method_26164(class_3481.field_28988) || state.method_26164(class_3481.field_29195) || state.method_26164(class_3481.field_23062) || state.method_26164(class_3481.field_28989) || state.method_26164(class_3481.field_28991) || state.method_26164(class_3481.field_28990) || state.method_26164(class_3481.field_29194) || state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_9989) || state.method_27852(class_2246.field_10255) || state.method_27852(class_2246.field_10104) || state.method_27852(class_2246.field_10056) || state.method_27852(class_2246.field_10471) || state.method_27852(class_2246.field_10462) || state.method_27852(class_2246.field_10213) || state.method_27852(class_2246.field_23077) || state.method_27852(class_2246.field_28049) || state.method_27852(class_2246.field_28048)) {
                type = DirtType.STONE_DUST;
            } else if (state.method_26164(class_3481.field_25807) || state.method_27852(class_2246.field_10540) || state.method_27852(class_2246.field_22423) || state.method_27852(class_2246.field_10114) || state.method_27852(class_2246.field_22090) || state.method_27852(class_2246.field_10381) || state.method_27852(class_2246.field_22109) || state.method_27852(class_2246.field_23152)) {
                type = DirtType.DARK_GRIME;
            } else if (state.method_27852(class_2246.field_10092)) {
                type = DirtType.BURNS;
            } else if (state.method_26164(class_3481.field_29822) || state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_37576) || state.method_27852(class_2246.field_10460) || state.method_27852(class_2246.field_10362) || state.method_27852(class_2246.field_10194) || state.method_27852(class_2246.field_10402) || state.method_27852(class_2246.field_10520) || state.method_27852(class_2246.field_28685)) {
                type = DirtType.DIRT;
            } else if (state.method_26164(class_3481.field_29823) || state.method_26164(class_3481.field_15467) || state.method_27852(class_2246.field_10477) || state.method_27852(class_2246.field_10491) || state.method_27852(class_2246.field_27879)) {
                type = DirtType.SNOW_GRIME;
            } else if (state.method_27852(class_2246.field_37568) || state.method_27852(class_2246.field_37570) || state.method_27852(class_2246.field_37571) || state.method_27852(class_2246.field_37569)) {
                type = DirtType.WARDEN_BLOOD;
            } else if (state.method_27852(class_2246.field_10171) || state.method_27852(class_2246.field_22122) || state.method_27852(class_2246.field_10174) || state.method_27852(class_2246.field_37574)) {
                type = DirtType.GLOW_INK;
            } else if (state.method_27852(class_2246.field_10030) || state.method_27852(class_2246.field_21211) || state.method_27852(class_2246.field_28681) || state.method_27852(class_2246.field_28680) || state.method_27852(class_2246.field_10597) || state.method_27852(class_2246.field_10588) || state.method_27852(class_2246.field_10258) || state.method_27852(class_2246.field_10562) || state.method_27852(class_2246.field_9993) || state.method_27852(class_2246.field_10463)) {
                type = DirtType.GRIME;
            }
            if (type != null) {
                DirtUtil.addDirt(stack, type, 1);
            }
        });
    }

    /**
     * At the end of each server tick, for each player in method_3760().method_14571() whose world
     * has field_9236 false, sums WITHER_BLOOD and WARDEN_BLOOD across stacks, rolls the periodic
     * events, and always finishes with processEnvironmentAndMovement.
     */
    private void registerBloodEffectsOnEnvironment() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_1657 player : server.method_3760().method_14571()) {
                class_1937 world = player.method_37908();
                if (world.field_9236) continue;
                int totalWitherBlood = 0;
                int totalWardenBlood = 0;
                List<class_1799> equipment = new ArrayList<>();
                // Only the stacks in field_7548 plus both hands feed the wither and warden totals;
                // two of them holding 15 and 10 WITHER_BLOOD give 25, above the 20 needed for the
                // aura.
                player.method_31548().field_7548.forEach(equipment::add);
                equipment.add(player.method_6047());
                equipment.add(player.method_6079());
                for (class_1799 stack : equipment) {
                    if (DirtUtil.isDirty(stack)) {
                        class_2487 tag = DirtUtil.getDirtTag(stack);
                        totalWitherBlood += tag.method_10550(DirtType.WITHER_BLOOD.nbtKey);
                        totalWardenBlood += tag.method_10550(DirtType.WARDEN_BLOOD.nbtKey);
                    }
                }
                class_2338 pos = player.method_24515();
                int generalBloodLevel = DirtUtil.getTotalBloodLevel(player);
                // Wolf packs need all of: method_8510() a multiple of 600, a draw below
                // EVENT_WOLF_CHANCE, getTotalBloodLevel at least 50, and both method_23886() and
                // method_8311(pos) true. The time check is per world while this loop runs per
                // player, so several qualifying players in one world can each trigger a pack on
                // the same tick.
                if (world.method_8510() % EVENT_TICK_RATE == 0 && world.field_9229.method_43057() < EVENT_WOLF_CHANCE && generalBloodLevel >= 50 && world.method_23886() && world.method_8311(pos)) {
                    triggerWolfPackEvent(player, world, generalBloodLevel, server);
                }
                class_1799 mainHand = player.method_6047();
                // The teleport reads only the main hand: END_BLOOD of at least 40, method_8510() a
                // multiple of 400 and a draw below 0.01.
                if (world.method_8510() % 400 == 0 && DirtUtil.getDirtTag(mainHand).method_10550(DirtType.END_BLOOD.nbtKey) >= 40 && world.field_9229.method_43057() < 0.01f) {
                    teleportGlitch(player, world);
                }
                // Both thresholds are strictly greater than 20, so a total of exactly 20 does
                // nothing; repulsion is evaluated every tick, the aura only every
                // WITHER_AURA_TICK.
                if (totalWitherBlood > 20 && world.method_8510() % WITHER_AURA_TICK == 0) {
                    applyDarkAura(player, world);
                }
                if (totalWardenBlood > 20) {
                    applyWardenRepulsion(player, world);
                }
                processEnvironmentAndMovement(player, world);
            }
        });
    }

    /**
     * Considers class_1314 mobs in the player's box grown by 5, skipping class_7260, class_1528,
     * class_1577 and class_1451, any mob that is not class_1588, any with method_5822() false, and
     * any whose draw exceeds 0.2. The target is 3 blocks past the mob along the normalized
     * player-to-mob vector: player at (0,64,0) and mob at (2,64,0) give (5,64,0).
     * method_5980(null) runs only when method_6337 returned true and method_5968() is this player.
     */
    private void applyWardenRepulsion(class_1657 player, class_1937 world) {
        class_238 repulseBox = player.method_5829().method_1014(5.0);
        List<class_1314> mobs = world.method_8390(class_1314.class, repulseBox, e -> true);
        for (class_1314 mob : mobs) {
            if (mob instanceof class_7260 || mob instanceof class_1528 || mob instanceof class_1577 || mob instanceof class_1451 || !(mob instanceof class_1588) || !mob.method_5822() || world.field_9229.method_43057() > 0.2f) continue;
            class_243 fleeDir = mob.method_19538().method_1020(player.method_19538()).method_1029();
            class_243 target = mob.method_19538().method_1019(fleeDir.method_1021(3.0));
            if (mob.method_5942().method_6337(target.field_1352, target.field_1351, target.field_1350, 1.2)) {
                if (mob.method_5968() == player) {
                    mob.method_5980(null);
                }
            }
        }
    }

    /**
     * Called every server tick for each player. Computes weather, submersion, fire and motion
     * flags once, then runs four independent passes over the stacks from
     * DirtUtil.getEquippedItems: a weather, fire and custom-dust pass gated to multiples of 20, a
     * movement pass on three armor slots, a staggered surroundings scan every 400, and a snow
     * pass.
     */
    private void processEnvironmentAndMovement(class_1657 player, class_1937 world) {
        class_2338 pos = player.method_24515();
        class_243 playerPos = player.method_19538();
        class_2680 feetBlock = world.method_8320(pos);
        class_2680 groundBlock = world.method_8320(pos.method_10074());
        boolean isRaining = world.method_8419() && world.method_8311(pos);
        class_1959 biome = world.method_23753(pos).comp_349();
        // isSnowing requires isRaining plus the biome's method_48162 at pos being field_9383;
        // because it implies isRaining, snowy weather skips the rain wash below but still counts
        // as rain for rust.
        boolean isSnowing = isRaining && world.method_8311(pos) && biome.method_48162(pos) == class_1959.class_1963.field_9383;
        boolean isFullySubmerged = player.method_5869();
        boolean isHalfSubmerged = !isFullySubmerged && player.method_5799();
        boolean isOnFire = player.method_5809() || player.method_5771();
        // Horizontal speed uses only the X and Z velocity: (0.06, any, 0.08) gives 0.1, which
        // counts as moving when method_24828() is also true; vertical motion is ignored.
        double speed = Math.sqrt(player.method_18798().field_1352 * player.method_18798().field_1352 + player.method_18798().field_1350 * player.method_18798().field_1350);
        boolean isMoving = speed > 0.08 && player.method_24828();
        boolean isSprinting = player.method_5624();
        // allItems is gathered once and reused by every pass below, so all passes act on the same
        // stack objects.
        List<class_1799> allItems = DirtUtil.getEquippedItems(player).collect(Collectors.toList());
        // Submersion, rain, fire and custom-dust changes sit behind this gate, so they apply on
        // multiples of 20 of method_8510() rather than every tick.
        boolean everySecond = world.method_8510() % 20 == 0;
        if (everySecond) {
            for (class_1799 stack : allItems) {
                // Fire is rolled per item, each getting +2 BURNS on a draw below 0.8.
                if (isOnFire && world.field_9229.method_43057() < 0.8f) {
                    DirtUtil.addDirt(stack, DirtType.BURNS, 2);
                }
                // Full submersion washes at strength 2. Rain only washes at strength 1 when not
                // fully submerged, and snowfall does not wash.
                if (isFullySubmerged) DirtUtil.washTick(stack, 2, isRaining, true, false, world, playerPos);
                else if (isRaining && !isSnowing) DirtUtil.washTick(stack, 1, true, false, false, world, playerPos);
                // Rust is rolled per metallic item at CHANCE_RUST_TICK while fully submerged or in
                // rain, including snowfall.
                if ((isFullySubmerged || isRaining) && DirtUtil.isMetallic(stack) && world.field_9229.method_43057() < CHANCE_RUST_TICK) {
                    DirtUtil.addDirt(stack, DirtType.RUST, 1);
                }
                // Drift applies to stacks whose dirt tag names a dust present in customDusts. Only
                // one of waterChange, lavaChange or airChange is added, with water, half
                // submersion and rain taking precedence over fire. The sum is clamped to 0..100
                // and written only if it moved: STONE_DUST 98 with airChange 5 becomes 100, and at
                // 100 the same change writes nothing.
                class_2487 tag = DirtUtil.getDirtTag(stack);
                String customName = tag.method_10558("custom_dust_name");
                if (!customName.isEmpty() && ItaConfig.DATA.customDusts.containsKey(customName)) {
                    ItaConfig.CustomDust dust = ItaConfig.DATA.customDusts.get(customName);
                    int change = 0;
                    if (isFullySubmerged || isHalfSubmerged || isRaining) change += dust.waterChange;
                    else if (isOnFire) change += dust.lavaChange;
                    else change += dust.airChange;
                    if (change != 0) {
                        int current = tag.method_10550(DirtType.STONE_DUST.nbtKey);
                        int newVal = class_3532.method_15340(current + change, 0, 100);
                        if (newVal != current) {
                            DirtUtil.setDirt(stack, DirtType.STONE_DUST, newVal);
                        }
                    }
                }
            }
            // Half submersion washes the main hand, off hand and the field_6166 and field_6172
            // slots at strength 2, passing false and true as the fourth and fifth flags where full
            // submersion passes true and false.
            if (isHalfSubmerged) {
                class_1799 mainHand = player.method_6047();
                class_1799 offHand = player.method_6079();
                class_1799 boots = player.method_6118(class_1304.field_6166);
                class_1799 legs = player.method_6118(class_1304.field_6172);
                DirtUtil.washTick(mainHand, 2, isRaining, false, true, world, playerPos);
                DirtUtil.washTick(offHand, 2, isRaining, false, true, world, playerPos);
                DirtUtil.washTick(boots, 2, isRaining, false, true, world, playerPos);
                DirtUtil.washTick(legs, 2, isRaining, false, true, world, playerPos);
            }
        }
        // Custom dusts are checked first against groundBlock, the block below pos; the first with
        // a matching list and non-zero walkOnAmount applies and blocks the built-in table.
        // Sprinting doubles it: field_6166 always gets the amount, field_6172 half on a draw below
        // 0.5, field_6174 a quarter on a draw below 0.1, each at least 1, so walkOnAmount 3
        // sprinting gives 6, 3 and 1.
        if (isMoving && world.field_9229.method_43057() < CHANCE_WALKING_TICK) {
            boolean customDustApplied = false;
            for (Map.Entry<String, ItaConfig.CustomDust> entry : ItaConfig.DATA.customDusts.entrySet()) {
                ItaConfig.CustomDust dust = entry.getValue();
                if (ItaConfig.matchesBlock(groundBlock, dust.blocks) && dust.walkOnAmount != 0) {
                    int baseAmount = dust.walkOnAmount;
                    int finalAmount = isSprinting ? baseAmount * 2 : baseAmount;
                    class_1799 boots = player.method_6118(class_1304.field_6166);
                    class_1799 legs = player.method_6118(class_1304.field_6172);
                    class_1799 chest = player.method_6118(class_1304.field_6174);
                    if (!boots.method_7960()) {
                        DirtUtil.addDirt(boots, DirtType.STONE_DUST, finalAmount);
                        boots.method_7911(MOD_ID).method_10582("custom_dust_name", entry.getKey());
                    }
                    if (!legs.method_7960() && player.method_6051().method_43057() < 0.5f) {
                        DirtUtil.addDirt(legs, DirtType.STONE_DUST, Math.max(1, finalAmount / 2));
                        legs.method_7911(MOD_ID).method_10582("custom_dust_name", entry.getKey());
                    }
                    if (!chest.method_7960() && player.method_6051().method_43057() < 0.1f) {
                        DirtUtil.addDirt(chest, DirtType.STONE_DUST, Math.max(1, finalAmount / 4));
                        chest.method_7911(MOD_ID).method_10582("custom_dust_name", entry.getKey());
                    }
                    customDustApplied = true;
                    break;
                }
            }
            if (!customDustApplied) {
                DirtType groundType = null;
                // amount is 2 walking or 4 sprinting, so the three slots get 2, 1, 1 or 4, 2, 1.
                // The first match wins, so field_10219 lands in GRASS before the DIRT check that
                // also lists it, and field_10255 gives GRAVEL before the STONE_DUST list; the last
                // two SNOW_GRIME checks read feetBlock, the block at the player's own position.
                int amount = isSprinting ? 4 : 2;
                if (groundBlock.method_27852(class_2246.field_10219) || groundBlock.method_26164(class_3481.field_15503) || groundBlock.method_27852(class_2246.field_28681)) {
                    groundType = DirtType.GRASS;
                } else if (groundBlock.method_27852(class_2246.field_10255)) {
                    groundType = DirtType.GRAVEL;
                } else if (groundBlock.method_26164(class_3481.field_15466) || groundBlock.method_27852(class_2246.field_9979) || groundBlock.method_27852(class_2246.field_10344) || groundBlock.method_26164(class_3481.field_36265) || groundBlock.method_26204() instanceof class_2292) {
                    groundType = DirtType.SAND_DUST;
                } else if (groundBlock.method_26164(class_3481.field_25807) || groundBlock.method_27852(class_2246.field_10114) || groundBlock.method_27852(class_2246.field_22090) || groundBlock.method_27852(class_2246.field_10092) || groundBlock.method_27852(class_2246.field_10540) || groundBlock.method_27852(class_2246.field_22109) || groundBlock.method_27852(class_2246.field_22091) || groundBlock.method_27852(class_2246.field_23869)) {
                    groundType = DirtType.DARK_GRIME;
                } else if (groundBlock.method_26164(class_3481.field_29822) || groundBlock.method_27852(class_2246.field_10219) || groundBlock.method_27852(class_2246.field_10194) || groundBlock.method_27852(class_2246.field_10362) || groundBlock.method_27852(class_2246.field_37576) || groundBlock.method_27852(class_2246.field_10460) || groundBlock.method_27852(class_2246.field_10520) || groundBlock.method_27852(class_2246.field_10402)) {
                    groundType = DirtType.DIRT;
                } else if (groundBlock.method_26164(class_3481.field_25806) || groundBlock.method_27852(class_2246.field_10255) || groundBlock.method_27852(class_2246.field_10445) || groundBlock.method_27852(class_2246.field_9989) || groundBlock.method_27852(class_2246.field_10115) || groundBlock.method_27852(class_2246.field_10508) || groundBlock.method_27852(class_2246.field_10474) || groundBlock.method_27852(class_2246.field_28888) || groundBlock.method_27852(class_2246.field_27165) || groundBlock.method_27852(class_2246.field_28049) || groundBlock.method_27852(class_2246.field_10104) || groundBlock.method_27852(class_2246.field_10056)) {
                    groundType = DirtType.STONE_DUST;
                } else if (groundBlock.method_26164(class_3481.field_29823) || groundBlock.method_26164(class_3481.field_15467) || groundBlock.method_27852(class_2246.field_10491) || feetBlock.method_27852(class_2246.field_10477) || feetBlock.method_27852(class_2246.field_27879)) {
                    groundType = DirtType.SNOW_GRIME;
                } else if (groundBlock.method_27852(class_2246.field_37568) || groundBlock.method_27852(class_2246.field_37570) || groundBlock.method_27852(class_2246.field_37569)) {
                    groundType = DirtType.WARDEN_BLOOD;
                } else if (groundBlock.method_27852(class_2246.field_10030) || groundBlock.method_27852(class_2246.field_21211) || groundBlock.method_27852(class_2246.field_28681)) {
                    groundType = DirtType.GRIME;
                }
                if (groundType != null) {
                    class_1799 boots = player.method_6118(class_1304.field_6166);
                    class_1799 legs = player.method_6118(class_1304.field_6172);
                    class_1799 chest = player.method_6118(class_1304.field_6174);
                    if (!boots.method_7960()) DirtUtil.addDirt(boots, groundType, amount);
                    if (!legs.method_7960() && player.method_6051().method_43057() < 0.5f) DirtUtil.addDirt(legs, groundType, Math.max(1, amount / 2));
                    if (!chest.method_7960() && player.method_6051().method_43057() < 0.1f) DirtUtil.addDirt(chest, groundType, Math.max(1, amount / 4));
                }
            }
        }
        // The scan is staggered: method_8510() plus method_5628() must be a multiple of 400, so
        // players whose method_5628() values differ by anything other than a multiple of 400 scan
        // on different ticks. It is skipped while fully or half submerged.
        if ((world.method_8510() + player.method_5628()) % 400 == 0 && !isFullySubmerged && !isHalfSubmerged) {
            Map<DirtType, Integer> surroundingsCount = new HashMap<>();
            Map<String, Integer> customSurroundingsCount = new HashMap<>();
            int rayDistance = 4;
            class_243 startPos = player.method_33571();
            // From player.method_33571(), a ray of length 4 is cast along each class_2350 value;
            // each block hit counts once toward every custom dust whose list matches it and once
            // toward its getAmbientDirtType result.
            for (class_2350 dir : class_2350.values()) {
                class_243 endPos = startPos.method_1019(class_243.method_24954(dir.method_10163()).method_1021(rayDistance));
                class_3965 hit = world.method_17742(new class_3959(startPos, endPos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
                if (hit.method_17783() == class_239.class_240.field_1332) {
                    class_2338 hitPos = hit.method_17777();
                    class_2680 hitState = world.method_8320(hitPos);
                    for (Map.Entry<String, ItaConfig.CustomDust> entry : ItaConfig.DATA.customDusts.entrySet()) {
                        if (ItaConfig.matchesBlock(hitState, entry.getValue().blocks)) {
                            customSurroundingsCount.put(entry.getKey(), customSurroundingsCount.getOrDefault(entry.getKey(), 0) + 1);
                        }
                    }
                    DirtType detectedType = getAmbientDirtType(hitState, hitPos.method_10264());
                    if (detectedType != null) {
                        surroundingsCount.put(detectedType, surroundingsCount.getOrDefault(detectedType, 0) + 1);
                    }
                }
            }
            // Every custom dust with at least 3 hits applies on its own to all non-empty items; if
            // several qualify, the name written last stays in custom_dust_name.
            for (Map.Entry<String, Integer> entry : customSurroundingsCount.entrySet()) {
                if (entry.getValue() >= 3) {
                    String dustName = entry.getKey();
                    ItaConfig.CustomDust dustConfig = ItaConfig.DATA.customDusts.get(dustName);
                    if (dustConfig != null && dustConfig.surroundedByBlockAmount != 0) {
                        for (class_1799 stack : allItems) {
                            if (!stack.method_7960()) {
                                DirtUtil.addDirt(stack, DirtType.STONE_DUST, dustConfig.surroundedByBlockAmount);
                                stack.method_7911(MOD_ID).method_10582("custom_dust_name", dustName);
                            }
                        }
                    }
                }
            }
            // The built-in winner needs at least 3 hits and the strictly highest count, so on a
            // tie the first entry in HashMap order keeps it. With 3 STONE_DUST and 2 SAND_DUST
            // hits, each non-empty item gets +1 STONE_DUST and wash particles appear 1 above the
            // player.
            DirtType winningType = null;
            int maxHits = 0;
            for (Map.Entry<DirtType, Integer> entry : surroundingsCount.entrySet()) {
                if (entry.getValue() > maxHits && entry.getValue() >= 3) {
                    maxHits = entry.getValue();
                    winningType = entry.getKey();
                }
            }
            if (winningType != null) {
                for (class_1799 stack : allItems) {
                    if (!stack.method_7960()) {
                        DirtUtil.addDirt(stack, winningType, 1);
                    }
                }
                spawnWashParticles(world, player.method_19538().method_1031(0, 1.0, 0), winningType);
            }
        }
        // While snowing, on multiples of 20, a single draw below 0.5 adds 1 SNOW_GRIME to every
        // item at once, unlike the per-item rolls of the first pass.
        if (world.method_8510() % 20 == 0 && isSnowing && world.field_9229.method_43057() < 0.5f) {
            for (class_1799 stack : allItems) {
                DirtUtil.addDirt(stack, DirtType.SNOW_GRIME, 1);
            }
        }
    }

    /**
     * Checks run in order and the first match wins: the DARK_GRIME group, then blocks that count
     * as DARK_GRIME only below Y 0, then RED_SAND_DUST, SAND_DUST and STONE_DUST; anything else
     * gives null and is not counted. A state in the field_28993 tag at Y -10 is DARK_GRIME, while
     * at Y 5 it falls through to the later checks. field_10344 maps to RED_SAND_DUST here although
     * mining and walking give it SAND_DUST.
     */
    private DirtType getAmbientDirtType(class_2680 state, int yPos) {
        if (state.method_26164(class_3481.field_25807) || state.method_27852(class_2246.field_10515) || state.method_27852(class_2246.field_10114) || state.method_27852(class_2246.field_22090) || state.method_27852(class_2246.field_22091) || state.method_27852(class_2246.field_23869) || state.method_27852(class_2246.field_10092)) return DirtType.DARK_GRIME;
        if (yPos < 0 && (state.method_26164(class_3481.field_28993) || state.method_27852(class_2246.field_28888) || state.method_27852(class_2246.field_27165))) return DirtType.DARK_GRIME;
        if (state.method_27852(class_2246.field_10534) || state.method_27852(class_2246.field_10344) || state.method_27852(class_2246.field_10518) || state.method_27852(class_2246.field_10483) || state.method_26164(class_3481.field_36265)) return DirtType.RED_SAND_DUST;
        if (state.method_26164(class_3481.field_15466) || state.method_27852(class_2246.field_9979) || state.method_27852(class_2246.field_10361) || state.method_27852(class_2246.field_10467)) return DirtType.SAND_DUST;
        if (state.method_26164(class_3481.field_25806) || state.method_27852(class_2246.field_10255) || state.method_27852(class_2246.field_10445) || state.method_27852(class_2246.field_9989) || state.method_27852(class_2246.field_28049) || state.method_27852(class_2246.field_10115) || state.method_27852(class_2246.field_10508) || state.method_27852(class_2246.field_10474)) return DirtType.STONE_DUST;
        return null;
    }

    /**
     * Handles block use with world.field_9236 false. On field_16337 a dirty stack with any RUST or
     * BURNS has both removed, with a sound and 10 particles, and field_5812 is returned; every
     * other use of that block returns field_5811. On field_27097 a dirty stack gets fullWash,
     * class_5556.method_31650 is called on the block, and field_5812 is returned.
     */
    private void registerInteractionEvents() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.field_9236) return class_1269.field_5811;
            class_2338 pos = hitResult.method_17777();
            class_2680 state = world.method_8320(pos);
            class_1799 stack = player.method_5998(hand);
            if (state.method_27852(class_2246.field_16337)) {
                if (!stack.method_7960() && DirtUtil.isDirty(stack)) {
                    class_2487 dirtTag = DirtUtil.getDirtTag(stack);
                    int rust = dirtTag.method_10550(DirtType.RUST.nbtKey);
                    int burns = dirtTag.method_10550(DirtType.BURNS.nbtKey);
                    if (rust > 0 || burns > 0) {
                        DirtUtil.removeRust(stack);
                        DirtUtil.removeBurn(stack);
                        world.method_8396(null, pos, class_3417.field_16865, class_3419.field_15245, 1.0f, 1.0f);
                        if (world instanceof class_3218 serverWorld) {
                            for (int i = 0; i < 10; i++) {
                                // Each of the ten particles sits 0.8 above the block's base with X
                                // and Z offsets of (draw - 0.5) * 0.5 from the center and small
                                // random deltas.
                                double px = pos.method_10263() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5;
                                double py = pos.method_10264() + 0.8;
                                double pz = pos.method_10260() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5;
                                serverWorld.method_14199(class_2398.field_11251, px, py, pz, 1, (world.field_9229.method_43058() - 0.5) * 0.1, 0.05, (world.field_9229.method_43058() - 0.5) * 0.1, 0.01);
                            }
                        }
                        return class_1269.field_5812;
                    }
                }
                return class_1269.field_5811;
            }
            if (state.method_27852(class_2246.field_27097)) {
                if (!stack.method_7960() && DirtUtil.isDirty(stack)) {
                    DirtUtil.fullWash(stack);
                    class_5556.method_31650(state, world, pos);
                    return class_1269.field_5812;
                }
            }
            return class_1269.field_5811;
        });
    }

    /**
     * The color comes from computeBloodColor as a packed 0xRRGGBB int split by shifts, so 0x33CC66
     * would give r 0.2, g 0.8, b 0.4. Direction runs from the attacker's method_33571() to the
     * target's box center, or follows the target's normalized velocity when its method_1027()
     * exceeds 0.001, or else is (0, 0.3, 0). The count is 6 plus intensity, capped at 25.
     */
    private static void spawnBloodParticles(class_1937 world, class_1309 target, class_1657 attacker, DirtType type, int intensity) {
        if (!(world instanceof class_3218 serverWorld)) return;
        if (intensity <= 0) return;
        int colorInt = computeBloodColor(target);
        float r = ((colorInt >> 16) & 0xFF) / 255.0f;
        float g = ((colorInt >> 8) & 0xFF) / 255.0f;
        float b = (colorInt & 0xFF) / 255.0f;
        class_2390 effect = new class_2390(new Vector3f(r, g, b), 1.0f);
        class_243 center = target.method_5829().method_1005();
        class_243 baseDir;
        if (attacker != null) {
            baseDir = center.method_1020(attacker.method_33571()).method_1029();
        } else {
            baseDir = target.method_18798().method_1027() > 0.001 ? target.method_18798().method_1029() : new class_243(0, 0.3, 0);
        }
        int count = Math.min(25, 6 + intensity);
        double halfWidth = target.method_17681() * 0.5;
        double halfHeight = target.method_17682() * 0.5;
        for (int i = 0; i < count; i++) {
            // Offsets spread around the box center; the Y term subtracts 0.2 instead of 0.5, so a
            // draw of 0.5 sits 0.3 half-heights above center and positions lean upward.
            double ox = (world.field_9229.method_43058() - 0.5) * halfWidth;
            double oy = (world.field_9229.method_43058() - 0.2) * halfHeight;
            double oz = (world.field_9229.method_43058() - 0.5) * halfWidth;
            double px = center.field_1352 + ox;
            double py = center.field_1351 + oy;
            double pz = center.field_1350 + oz;
            double speedMul = 0.25 + world.field_9229.method_43058() * 0.2;
            double jx = (world.field_9229.method_43058() - 0.5) * 0.25;
            double jy = world.field_9229.method_43058() * 0.25;
            double jz = (world.field_9229.method_43058() - 0.5) * 0.25;
            // Each particle's delta is baseDir scaled by 0.25 plus 0.2 times a draw, plus jitter
            // of (draw - 0.5) * 0.25 sideways and draw * 0.25 upward.
            double dx = baseDir.field_1352 * speedMul + jx;
            double dy = baseDir.field_1351 * speedMul + jy;
            double dz = baseDir.field_1350 * speedMul + jz;
            serverWorld.method_14199(effect, px, py, pz, 1, dx, dy, dz, 0.0);
        }
    }

    /**
     * Registered in a static field initializer, so registration happens during class
     * initialization, before onInitialize runs, unlike the item and particle; it uses category
     * class_1311.field_17715, size 1.5 by 0.1, tracking range 64 and update rate 10.
     */
    public static final class_1299<BloodDecalEntity> BLOOD_DECAL_ENTITY_TYPE =
            class_2378.method_10230(class_7923.field_41177, new class_2960(MOD_ID, "blood_decal"),
                FabricEntityTypeBuilder.create(class_1311.field_17715, BloodDecalEntity::new)
                    .dimensions(class_4048.method_18385(1.5f, 0.1f)).trackRangeBlocks(64).trackedUpdateRate(10).build());

    /**
     * Returns a packed 0xRRGGBB int for spawnBloodParticles; checks run top to bottom, the first
     * match wins, and the method_6046() checks let unlisted entity types share colors with listed
     * ones.
     */
    private static int computeBloodColor(class_1309 entity) {
        class_1299<?> type = entity.method_5864();
        if (type == class_1299.field_38095) return 0x4D99; // warden
        if (type == class_1299.field_6119 || type == class_1299.field_6076) return 0x141414; // wither
        if (type == class_1299.field_6091 || type == class_1299.field_6128 || type == class_1299.field_6116 || type == class_1299.field_6109) return 0x9900CC; // ender
        if (type == class_1299.field_6114) return 0x101010; // ink squid
        if (type == class_1299.field_28402) return 0x51E280; // glow squid
        if (type == class_1299.field_6137 || entity.method_6046() == class_1310.field_6289) return 0x4A1030; // undead
        if (type == class_1299.field_6051 || type == class_1299.field_6079 || type == class_1299.field_6046 || type == class_1299.field_6069 || entity.method_6046() == class_1310.field_6293) return 0x1AB31A;
        if (entity.method_6046() == class_1310.field_6290 || entity.method_6046() == class_1310.field_6291 || type == class_1299.field_6097) return 0xCC0D0D; // general mobs or passive
        return 0xA00000; // for unknowns mobs
    }

    /**
     * Damage below 0.5 is ignored. Entities for which method_5869() is true get an underwater
     * particle cloud colored by the color field of determineDirtType's result rather than by
     * computeBloodColor, and never a decal. Otherwise a ray is cast 10 down from mid-height, and
     * only a hit on face field_11036 can place a decal.
     */
    public static void handleGenericDamageBloodDecals(class_1309 entity, class_1937 world, class_1282 source, float amount) {
        if (amount < 0.5f) return;
        if (entity.method_5869()) {
            if (world instanceof class_3218 serverWorld) {
                DirtType dirtType = determineDirtType(entity);
                int color = dirtType.color;
                float r = ((color >> 16) & 0xFF) / 255.0f;
                float g = ((color >> 8) & 0xFF) / 255.0f;
                float b = (color & 0xFF) / 255.0f;
                class_243 spawnPos = entity.method_19538().method_1031(0, entity.method_17682() * 0.5, 0);
                spawnUnderwaterBloodSplash(serverWorld, spawnPos, r, g, b, 20 + world.field_9229.method_43048(20));
            }
            return;
        }
        DirtType type = determineDirtType(entity);
        class_243 pos = entity.method_19538();
        class_243 start = pos.method_1031(0, entity.method_17682() * 0.5, 0);
        class_243 end = start.method_1023(0, 10, 0);
        class_3965 hit = world.method_17742(new class_3959(start, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, entity));
        if (hit.method_17783() == class_239.class_240.field_1332) {
            class_2338 groundPos = hit.method_17777();
            class_2350 side = hit.method_17780();
            if (side == class_2350.field_11036) {
                double spawnY = hit.method_17784().field_1351;
                double radius = 6.0;
                // Two gates come before spawning: the count of decals in the ground block grown by
                // 6, 2 and 6 must be below MAX_NEARBY_BLOOD_DECALS, and then
                // DecalPerformanceHandler.allowDecalSpawning() must return true.
                class_238 box = new class_238(groundPos).method_1009(radius, 2.0, radius);
                int existing = world.method_8390(BloodDecalEntity.class, box, e -> true).size();
                if (existing >= MAX_NEARBY_BLOOD_DECALS) return;
                if (!DecalPerformanceHandler.allowDecalSpawning()) return;
                // Scale rises linearly with damage and saturates at 10: amount 4 gives 0.5 + 0.4 *
                // 2.5 = 1.5, while 10 or more gives 3.0. Lifetime is 600 plus method_43048(6000).
                float normalized = Math.min(amount / 10.0f, 1.0f);
                float scale = 0.5f + normalized * 2.5f;
                int lifetime = 600 + world.field_9229.method_43048(6000);
                BloodDecalEntity decal = new BloodDecalEntity(BLOOD_DECAL_ENTITY_TYPE, world);
                decal.setDirtType(type);
                // The decal lands at a random angle up to 0.6 times a draw from the hit point,
                // with a random yaw, 0.01 above the hit Y; its variant is method_43048(6).
                double offsetRadius = world.field_9229.method_43058() * 0.6;
                double angle = world.field_9229.method_43058() * (2.0 * Math.PI);
                double dx = Math.cos(angle) * offsetRadius;
                double dz = Math.sin(angle) * offsetRadius;
                decal.method_5808(hit.method_17784().field_1352 + dx, spawnY + 0.01, hit.method_17784().field_1350 + dz, world.field_9229.method_43057() * 360, 0);
                decal.setScale(scale);
                decal.setLifetime(lifetime);
                decal.setVariant(world.field_9229.method_43048(6));
                // registerDecal runs only after method_8649 has added the decal, so the handler is
                // given decals that are already in the world.
                world.method_8649(decal);
                DecalPerformanceHandler.registerDecal(decal);
            }
        }
    }

    /**
     * Spawns count WASH_PARTICLE at pos raised by 0.5 with offsets of (draw - 0.5) * 1.2 per axis,
     * passing 0 as the count argument and the color in the three delta slots, the same call shape
     * spawnWashParticles uses.
     */
    private static void spawnUnderwaterBloodSplash(class_3218 world, class_243 pos, float r, float g, float b, int count) {
        for (int i = 0; i < count; i++) {
            double spread = 0.5;
            double offsetX = (world.field_9229.method_43058() - 0.5) * spread * 2.4;
            double offsetY = (world.field_9229.method_43058() - 0.5) * spread * 2.4;
            double offsetZ = (world.field_9229.method_43058() - 0.5) * spread * 2.4;
            world.method_14199(WASH_PARTICLE, pos.method_10216() + offsetX, pos.method_10214() + 0.5 + offsetY, pos.method_10215() + offsetZ, 0, r, g, b, 1.0);
        }
    }

    /**
     * Overload with no custom dust name, so the color always comes from the type switch.
     */
    public static void spawnWashParticles(class_1937 world, class_243 pos, DirtType type) {
        spawnWashParticles(world, pos, type, null);
    }

    /**
     * Only draws in a class_3218 for which method_8608() is false. A known custom dust name
     * overrides the type color with its hexColor, skipping the first character, so "#33CC66" gives
     * 0.2, 0.8 and 0.4; any parse exception falls back to 0.5 grey. Types without a case, such as
     * RUST or BURNS, also get 0.5 grey.
     */
    public static void spawnWashParticles(class_1937 world, class_243 pos, DirtType type, String customDustName) {
        if (world.method_8608() || !(world instanceof class_3218 serverWorld)) return;
        float r, g, b;
        if (customDustName != null && !customDustName.isEmpty() && ItaConfig.DATA.customDusts.containsKey(customDustName)) {
            ItaConfig.CustomDust dust = ItaConfig.DATA.customDusts.get(customDustName);
            String hex = dust.hexColor;
            try {
                int color = Integer.parseInt(hex.substring(1), 16);
                r = ((color >> 16) & 0xFF) / 255.0f;
                g = ((color >> 8) & 0xFF) / 255.0f;
                b = (color & 0xFF) / 255.0f;
            } catch (Exception e) {
                r = g = b = 0.5f;
            }
        } else {
            switch (type) {
                case BLOOD: r = 0.80f; g = 0.05f; b = 0.05f; break;
                case MONSTER_BLOOD: r = 0.10f; g = 0.70f; b = 0.10f; break;
                case INK: r = 0.10f; g = 0.10f; b = 0.10f; break;
                case GLOW_INK: r = 0.30f; g = 0.90f; b = 0.50f; break;
                case END_BLOOD: r = 0.60f; g = 0.00f; b = 0.80f; break;
                case WITHER_BLOOD: r = 0.08f; g = 0.08f; b = 0.08f; break;
                case WARDEN_BLOOD: r = 0.00f; g = 0.30f; b = 0.60f; break;
                case DIRT: r = 0.55f; g = 0.43f; b = 0.23f; break;
                case SAND_DUST: r = 0.82f; g = 0.76f; b = 0.51f; break;
                case STONE_DUST: r = 0.60f; g = 0.60f; b = 0.60f; break;
                case SNOW_GRIME: r = 0.88f; g = 0.90f; b = 0.90f; break;
                case DARK_GRIME: r = 0.27f; g = 0.24f; b = 0.22f; break;
                case GRIME: 
                    r = 0.6f; g = 0.6f; b = 0.6f; break;
                default: r = g = b = 0.5f;
            }
        }
        // Five particles per call, each offset by (draw - 0.5) * 1.2 per axis around pos raised by
        // 0.5.
        for (int i = 0; i < 5; i++) {
            double offsetX = (world.field_9229.method_43058() - 0.5) * 1.2;
            double offsetY = (world.field_9229.method_43058() - 0.5) * 1.2;
            double offsetZ = (world.field_9229.method_43058() - 0.5) * 1.2;
            serverWorld.method_14199(WASH_PARTICLE, pos.method_10216() + offsetX, pos.method_10214() + 0.5 + offsetY, pos.method_10215() + offsetZ, 0, r, g, b, 1.0);
        }
    }

}
