// Stand-in for Minecraft 1.20.1's FluidTags (net.minecraft.class_3486).
package net.minecraft;

public final class class_3486 {
    private class_3486() {}

    public static final class_6862<class_3611> field_15517 = class_6862.method_40092(class_7924.FLUID, new class_2960("water"));
    public static final class_6862<class_3611> field_15518 = class_6862.method_40092(class_7924.FLUID, new class_2960("lava"));

    static {
        // Membership is fixed here, not loaded from data packs.
        standin.Tags.add(field_15517, class_3612.field_15910);
        standin.Tags.add(field_15518, class_3612.field_15908);
    }
}
