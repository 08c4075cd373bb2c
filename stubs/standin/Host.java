// The stand-in host: loads the mod as Fabric Loader would, runs one integrated server world with one player, and performs player actions.
package standin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1686;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1831;
import net.minecraft.class_169;
import net.minecraft.class_181;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_52;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_8567;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static Host instance;

    public final MinecraftServer server = new MinecraftServer();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_3218 world;
    public final class_3222 player;
    private final JsonObject metadata;

    private Host(JsonObject metadata) {
        this.metadata = metadata;
        world = server.createWorld();
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) world.method_8501(new class_2338(x, 63, z), Content.STONE.method_9564());
        }
        player = new class_3222(server, world, "Player", 2);
        player.method_5814(0.5, 64, 0.5);
        player.method_24830(true);
        world.method_8649(player);
        server.method_3760().method_14571().add(player);
    }

    /** Starts the host once per JVM: loader, main and client entrypoints, commands, one world with a stone floor at y 63 and one player. */
    public static Host start(Path configDir, String... loadedModIds) {
        if (instance != null) throw new IllegalStateException("The host starts once per JVM");
        FabricLoader loader = FabricLoader.getInstance();
        loader.setConfigDir(configDir);
        for (String id : loadedModIds) loader.addMod(id);
        JsonObject metadata = readMetadata();
        loader.addMod(metadata.get("id").getAsString());
        Content.init();
        for (Object entrypoint : entrypoints(metadata, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints(metadata, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        instance = new Host(metadata);
        CommandRegistrationCallback.EVENT.invoker().register(instance.dispatcher, new class_7157(), class_2170.class_5364.INTEGRATED);
        standin.client.ClientHost.start();
        return instance;
    }

    public static Host get() { return instance; }

    /** Runs the `fabric-datagen` entrypoints, as the loader does only when asked. */
    public FabricDataGenerator runDatagen(Path output) {
        FabricDataGenerator generator = new FabricDataGenerator(output);
        for (Object entrypoint : entrypoints(metadata, "fabric-datagen")) ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
        return generator;
    }

    private static JsonObject readMetadata() {
        try {
            Enumeration<URL> found = Host.class.getClassLoader().getResources("fabric.mod.json");
            try (Reader reader = new InputStreamReader(found.nextElement().openStream())) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("No fabric.mod.json on the class path", e);
        }
    }

    private static List<Object> entrypoints(JsonObject metadata, String key) {
        List<Object> created = new ArrayList<>();
        JsonObject all = metadata.getAsJsonObject("entrypoints");
        if (all == null || !all.has(key)) return created;
        for (JsonElement entry : all.getAsJsonArray(key)) {
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            try {
                created.add(Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return created;
    }

    /** The server console's command source, which is no player. */
    public class_2168 console() { return new class_2168(server, null, 4); }

    /** Runs a command as Minecraft does: a syntax error or a crash in the command is told to the source. */
    public int command(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            tell(source, e.getMessage());
        } catch (RuntimeException e) {
            tell(source, "An unexpected error occurred trying to execute that command");
        }
        return 0;
    }

    private void tell(class_2168 source, String message) {
        if (source.method_9228() instanceof class_1657 p) p.method_7353(class_2561.method_43470(message), false);
        else server.console.add(message);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Gives an item by id into the player's inventory (the selected slot first, while it is empty). */
    public class_1799 give(class_1657 target, String itemId, int count) {
        var item = class_7923.field_41178.method_10223(new class_2960(itemId));
        if (item == null) throw new IllegalArgumentException("Unknown item " + itemId);
        class_1799 stack = new class_1799(item, count);
        target.method_31548().method_7394(stack);
        return target.method_6047();
    }

    public <T extends class_1297> T spawn(class_1299<T> type, double x, double y, double z) {
        T entity = type.method_5883(world);
        entity.method_5808(x, y, z, 0, 0);
        entity.method_24830(true);
        world.method_8649(entity);
        return entity;
    }

    /** A player's attack: AttackEntityCallback, then the hit (1 plus the weapon's damage), and a weapon wears by one. */
    public void attack(class_1657 attacker, class_1297 target) {
        if (AttackEntityCallback.EVENT.invoker().interact(attacker, world, class_1268.field_5808, target, null) != class_1269.field_5811) return;
        class_1799 weapon = attacker.method_6047();
        float damage = 1 + (weapon.method_7909() instanceof class_1831 tool ? tool.attackDamage : 0);
        if (target.method_5643(world.method_48963().method_48802(attacker), damage) && weapon.method_7909() instanceof class_1831) {
            weapon.method_7956(1, attacker, p -> p.method_20235(class_1304.field_6173));
        }
    }

    /** A player breaks a block: it turns to air, then PlayerBlockBreakEvents.AFTER. */
    public void breakBlock(class_1657 breaker, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        world.method_8501(pos, class_2246.field_10124.method_9564());
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, breaker, pos, state, null);
    }

    /** A player uses the item in a hand on a block's top face. */
    public class_1269 useOnBlock(class_1657 user, class_1268 hand, class_2338 pos) {
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        return UseBlockCallback.EVENT.invoker().interact(user, world, hand, hit);
    }

    public class_1799 eat(class_1309 eater, class_1799 food) { return eater.method_18866(world, food); }

    /** Picks a stack up into the player's inventory. */
    public boolean pickUp(class_1657 picker, class_1799 stack) { return picker.method_31548().method_7394(stack); }

    /** Shift-clicks a stack into the slots of a container screen. */
    public boolean moveStack(List<class_1799> slots, class_1799 stack) { return new class_1703(slots).method_7616(stack, 0, slots.size(), false); }

    public class_1542 drop(class_1799 stack, double x, double y, double z) {
        class_1542 item = new class_1542(world, x, y, z, stack);
        world.method_8649(item);
        return item;
    }

    /** Throws a splash water bottle that falls from the position and splashes where it lands. */
    public class_1686 throwSplashWater(double x, double y, double z) {
        class_1686 potion = new class_1686(Content.POTION, world);
        potion.method_5814(x, y, z);
        world.method_8649(potion);
        return potion;
    }

    /** Fills a container from a loot table rolled at an origin, with the block state there when given. */
    public void fillFromLoot(List<class_1799> entries, class_1263 inventory, class_243 origin, class_2680 state, long seed) {
        Map<class_169<?>, Object> parameters = new java.util.HashMap<>();
        parameters.put(class_181.field_24424, origin);
        if (state != null) parameters.put(class_181.field_1224, state);
        new class_52(entries).method_329(inventory, new class_8567(world, parameters), seed);
    }

    /** Moves an entity on the ground by dx, dz in one tick, sprinting or not; its velocity is that step. */
    public void walk(class_1657 walker, double dx, double dz, boolean sprint) {
        walker.method_5814(walker.method_23317() + dx, walker.method_23318(), walker.method_23321() + dz);
        walker.method_18799(new class_243(dx, 0, dz));
        walker.method_5728(sprint);
        walker.method_24830(onGround(walker));
        tick(1);
    }

    private boolean onGround(class_1297 entity) {
        class_2338 below = class_2338.method_49637(entity.method_23317(), entity.method_23318() - 1.0E-3, entity.method_23321());
        class_265 shape = world.method_8320(below).method_26220(world, below);
        return !shape.method_1110() && Math.abs(below.method_10264() + shape.method_1105(class_2350.class_2351.field_11052) - entity.method_23318()) < 1.0E-3;
    }
}
