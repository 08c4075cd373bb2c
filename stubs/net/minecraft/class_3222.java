// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (net.minecraft.class_3222): a player on the server, with its permission level.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, String name, int permissionLevel) {
        super(world, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /** getCommandSource */
    public class_2168 method_5671() { return new class_2168(server, this, permissionLevel); }
}
