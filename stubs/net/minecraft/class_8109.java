// Stand-in for Minecraft 1.20.1's DamageSources (net.minecraft.class_8109).
package net.minecraft;

public final class class_8109 {
    /** generic */
    public class_1282 method_48830() { return new class_1282("generic"); }

    /** playerAttack */
    public class_1282 method_48802(class_1657 attacker) { return new class_1282("player"); }
}
