// Stand-in for Minecraft 1.20.1's EntityModelLayers (net.minecraft.class_5602): the vanilla layers the code uses.
package net.minecraft;

public final class class_5602 {
    /** SHIELD */
    public static final class_5601 field_27595 = new class_5601(new class_2960("minecraft", "shield"), "main");

    private class_5602() {}
}
