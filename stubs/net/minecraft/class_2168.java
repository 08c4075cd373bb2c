// Stand-in for Minecraft 1.20.1's ServerCommandSource (net.minecraft.class_2168): who runs a command, and where feedback goes.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    /** A player's source, or the console's when entity is null. */
    public class_2168(MinecraftServer server, class_1297 entity, int level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    public MinecraftServer method_9211() { return server; }
    public class_1297 method_9228() { return entity; }
    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean method_9259(int level) { return this.level >= level; }

    /** sendFeedback: to the player's chat, or the server console. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (entity instanceof class_1657 player) player.method_7353(feedback.get(), false);
        else server.console.add(feedback.get().getString());
    }
}
