/*
 * Enumerates the kinds of grime an item can carry. Each kind has the key its level is stored under
 * in the item's dirt compound, a packed 0xRRGGBB tint and a flag marking it as emissive.
 */
package solberel.immersivetoolaging;

public enum DirtType {
    DIRT("ita_dirt", 0x79553A, false),
    GRASS("ita_grass", 0x4F8235, false),
    GRAVEL("ita_gravel", 0x857D77, false),
    GRIME("ita_grime", 0x5E5646, false),
    DARK_GRIME("ita_dark_grime", 0x2a2a2a, false),
    SNOW_GRIME("ita_snow_grime", 0xF0F8FF, false),
    SAND_DUST("ita_sand_dust", 0xDBCFA3, false),
    RED_SAND_DUST("ita_red_sand_dust", 0xC26E40, false),
    STONE_DUST("ita_stone_dust", 0x909090, false),
    BLOOD("ita_blood", 0x8a0303, false),
    MONSTER_BLOOD("ita_monster_blood", 0x3C7A1A, false),
    INK("ita_ink", 0x1c1c1c, false),
    GLOW_INK("ita_glow_ink", 0x8BDEC8, true),
    END_BLOOD("ita_end_blood", 0x6A0DAD, true),
    WITHER_BLOOD("ita_wither_blood", 0x141414, false),
    WARDEN_BLOOD("ita_warden_blood", 0x084A4A, true),
    RUST("ita_rust", 0xB7410E, false),
    BURNS("ita_burns", 0x1b1b1b, false);

    /**
     * The integer entry inside DirtUtil's compound that holds this type's level. DirtUtil keeps
     * that level between 0 and 100.
     */
    public final String nbtKey;
    public final int color;
    public final boolean isEmissive;

    DirtType(String nbtKey, int color, boolean isEmissive) {
        this.nbtKey = nbtKey;
        this.color = color;
        this.isEmissive = isEmissive;
    }

    /**
     * Each getter shifts out one 8-bit channel of color. For DIRT's 0x79553A, red is 0x79 = 121,
     * green is 0x55 = 85 and blue is 0x3A = 58.
     */
    public int getRed() { return (this.color >> 16) & 255; }
    public int getGreen() { return (this.color >> 8) & 255; }
    public int getBlue() { return this.color & 255; }
}
