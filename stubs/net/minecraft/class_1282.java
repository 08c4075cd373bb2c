// Stand-in for Minecraft 1.20.1's DamageSource (net.minecraft.class_1282).
package net.minecraft;

public final class class_1282 {
    public final String name;

    public class_1282(String name) { this.name = name; }
}
