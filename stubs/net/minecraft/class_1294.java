// Stand-in for Minecraft 1.20.1's StatusEffects (net.minecraft.class_1294): the effects the mod gives.
package net.minecraft;

/**
 * Each effect here is only a name; Minecraft's carry a category, colour and registry id.
 */
public final class class_1294 {
    private class_1294() {}

    public static final class_1291 field_5899 = new class_1291("field_5899");
    public static final class_1291 field_5901 = new class_1291("field_5901");
    public static final class_1291 field_5903 = new class_1291("field_5903");
    public static final class_1291 field_5909 = new class_1291("field_5909");
    public static final class_1291 field_5911 = new class_1291("field_5911");
    public static final class_1291 field_5912 = new class_1291("field_5912");
    public static final class_1291 field_5916 = new class_1291("field_5916");
    public static final class_1291 field_5919 = new class_1291("field_5919");
    public static final class_1291 field_5920 = new class_1291("field_5920");
    public static final class_1291 field_38092 = new class_1291("field_38092");
}
