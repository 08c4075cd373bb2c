// Stand-in for Minecraft 1.20.1's SpawnGroup (net.minecraft.class_1311).
package net.minecraft;

public enum class_1311 {
    /** MONSTER and CREATURE, which the host's mobs use; the others are the groups the mod names. */
    field_6302, field_6294, field_6300, field_24460, field_17715
}
