// Stand-in for Minecraft 1.20.1's Blocks (net.minecraft.class_2246): the blocks the mod names, registered under their ids.
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    // Air, water, lava and the empty cauldron are the host's own: the world's default and what fluids and cauldrons need.
    public static final class_2248 field_10124 = register("air", new class_2248(0, null));
    public static final class_2248 field_10382 = register("water", new class_2248(0, class_3612.field_15910));
    public static final class_2248 field_10164 = register("lava", new class_2248(0, class_3612.field_15908));
    /**
     * This is a full cube here, unlike Minecraft's cauldron, whose collision shape is hollow.
     */
    public static final class_2248 field_10593 = register("cauldron", new class_2248());
    // field_10362 and field_10194 are 15/16 tall, as PlayerFootstepHandlerMixin says.
    public static final class_2248 field_9979 = register("field_9979", new class_2248());
    public static final class_2248 field_9983 = register("field_9983", new class_2248());
    public static final class_2248 field_9986 = register("field_9986", new class_2248());
    public static final class_2248 field_9989 = register("field_9989", new class_2248());
    public static final class_2248 field_9993 = register("field_9993", new class_2248());
    public static final class_2248 field_10029 = register("field_10029", new class_2248());
    public static final class_2248 field_10030 = register("field_10030", new class_2248());
    public static final class_2248 field_10056 = register("field_10056", new class_2248());
    public static final class_2248 field_10092 = register("field_10092", new class_2248());
    public static final class_2248 field_10104 = register("field_10104", new class_2248());
    public static final class_2248 field_10114 = register("field_10114", new class_2248());
    public static final class_2248 field_10115 = register("field_10115", new class_2248());
    public static final class_2248 field_10171 = register("field_10171", new class_2248());
    public static final class_2248 field_10174 = register("field_10174", new class_2248());
    public static final class_2248 field_10194 = register("field_10194", new class_2248(0.9375, null));
    public static final class_2248 field_10213 = register("field_10213", new class_2248());
    public static final class_2248 field_10219 = register("grass_block", new class_2248());
    public static final class_2248 field_10255 = register("field_10255", new class_2248());
    public static final class_2248 field_10258 = register("field_10258", new class_2248());
    public static final class_2248 field_10266 = register("field_10266", new class_2248());
    public static final class_2248 field_10344 = register("field_10344", new class_2248());
    public static final class_2248 field_10361 = register("field_10361", new class_2248());
    public static final class_2248 field_10362 = register("field_10362", new class_2248(0.9375, null));
    public static final class_2248 field_10381 = register("field_10381", new class_2248());
    public static final class_2248 field_10402 = register("field_10402", new class_2248());
    public static final class_2248 field_10445 = register("field_10445", new class_2248());
    public static final class_2248 field_10460 = register("field_10460", new class_2248());
    public static final class_2248 field_10462 = register("field_10462", new class_2248());
    public static final class_2248 field_10463 = register("field_10463", new class_2248());
    public static final class_2248 field_10467 = register("field_10467", new class_2248());
    public static final class_2248 field_10471 = register("field_10471", new class_2248());
    public static final class_2248 field_10474 = register("field_10474", new class_2248());
    public static final class_2248 field_10477 = register("field_10477", new class_2248());
    public static final class_2248 field_10483 = register("field_10483", new class_2248());
    public static final class_2248 field_10491 = register("field_10491", new class_2248());
    public static final class_2248 field_10508 = register("field_10508", new class_2248());
    public static final class_2248 field_10515 = register("field_10515", new class_2248());
    public static final class_2248 field_10518 = register("field_10518", new class_2248());
    public static final class_2248 field_10520 = register("field_10520", new class_2248());
    public static final class_2248 field_10534 = register("field_10534", new class_2248());
    public static final class_2248 field_10540 = register("field_10540", new class_2248());
    public static final class_2248 field_10562 = register("field_10562", new class_2248());
    public static final class_2248 field_10588 = register("field_10588", new class_2248());
    public static final class_2248 field_10597 = register("field_10597", new class_2248());
    public static final class_2248 field_16337 = register("grindstone", new class_2248());
    public static final class_2248 field_21211 = register("field_21211", new class_2248());
    public static final class_2248 field_22090 = register("field_22090", new class_2248());
    public static final class_2248 field_22091 = register("field_22091", new class_2248());
    public static final class_2248 field_22109 = register("field_22109", new class_2248());
    public static final class_2248 field_22122 = register("field_22122", new class_2248());
    public static final class_2248 field_22423 = register("field_22423", new class_2248());
    public static final class_2248 field_23077 = register("field_23077", new class_2248());
    public static final class_2248 field_23152 = register("field_23152", new class_2248());
    public static final class_2248 field_23866 = register("field_23866", new class_2248());
    public static final class_2248 field_23867 = register("field_23867", new class_2248());
    public static final class_2248 field_23869 = register("field_23869", new class_2248());
    public static final class_2248 field_27097 = register("water_cauldron", new class_5556());
    public static final class_2248 field_27165 = register("field_27165", new class_2248());
    public static final class_2248 field_27879 = register("field_27879", new class_2248());
    public static final class_2248 field_28048 = register("field_28048", new class_2248());
    public static final class_2248 field_28049 = register("field_28049", new class_2248());
    public static final class_2248 field_28680 = register("field_28680", new class_2248());
    public static final class_2248 field_28681 = register("field_28681", new class_2248());
    public static final class_2248 field_28685 = register("field_28685", new class_2248());
    public static final class_2248 field_28888 = register("field_28888", new class_2248());
    public static final class_2248 field_37568 = register("field_37568", new class_2248());
    public static final class_2248 field_37569 = register("field_37569", new class_2248());
    public static final class_2248 field_37570 = register("field_37570", new class_2248());
    public static final class_2248 field_37571 = register("field_37571", new class_2248());
    public static final class_2248 field_37574 = register("field_37574", new class_2248());
    public static final class_2248 field_37576 = register("field_37576", new class_2248());

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block);
    }
}
