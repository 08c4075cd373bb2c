// Stand-in for Minecraft 1.20.1's EquipmentSlot (net.minecraft.class_1304).
package net.minecraft;

public enum class_1304 {
    field_6173(-1), field_6171(-1), field_6166(0), field_6172(1), field_6174(2), field_6169(3);

    /** The slot's index in the player's armor list, or -1 for a hand. */
    public final int armorIndex;

    class_1304(int armorIndex) { this.armorIndex = armorIndex; }
}
