// Stand-in for Minecraft 1.20.1's BlockTags (net.minecraft.class_3481): the block tags the mod reads; members are kept by standin.Tags.
package net.minecraft;

public final class class_3481 {
    private class_3481() {}

    /**
     * Each tag's id is its field name rather than Minecraft's real tag path, so ids differ from
     * the game's. Unlike class_3486, this class adds no members, while Minecraft loads tag members
     * from data packs.
     */
    public static final class_6862<class_2248> field_15466 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_15466"));
    public static final class_6862<class_2248> field_15467 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_15467"));
    public static final class_6862<class_2248> field_15479 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_15479"));
    public static final class_6862<class_2248> field_15481 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_15481"));
    public static final class_6862<class_2248> field_15503 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_15503"));
    public static final class_6862<class_2248> field_23062 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_23062"));
    public static final class_6862<class_2248> field_25806 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_25806"));
    public static final class_6862<class_2248> field_25807 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_25807"));
    public static final class_6862<class_2248> field_28988 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_28988"));
    public static final class_6862<class_2248> field_28989 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_28989"));
    public static final class_6862<class_2248> field_28990 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_28990"));
    public static final class_6862<class_2248> field_28991 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_28991"));
    public static final class_6862<class_2248> field_28992 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_28992"));
    public static final class_6862<class_2248> field_28993 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_28993"));
    public static final class_6862<class_2248> field_29193 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_29193"));
    public static final class_6862<class_2248> field_29194 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_29194"));
    public static final class_6862<class_2248> field_29195 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_29195"));
    public static final class_6862<class_2248> field_29822 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_29822"));
    public static final class_6862<class_2248> field_29823 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_29823"));
    public static final class_6862<class_2248> field_36265 = class_6862.method_40092(class_7924.field_41254, new class_2960("field_36265"));
}
