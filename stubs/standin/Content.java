// The stand-in host's own content: the dropped item and thrown potion types, a few vanilla blocks and items, their tags.
package standin;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1311;
import net.minecraft.class_1542;
import net.minecraft.class_1686;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1747;
import net.minecraft.class_1770;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_2190;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_4048;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class Content {
    private Content() {}

    public static final class_1299<class_1542> ITEM = entity("item", (type, world) -> new class_1542(world, 0, 0, 0, class_1799.field_8037), class_1311.field_17715, 0.25f, 0.25f);
    public static final class_1299<class_1686> POTION = entity("potion", class_1686::new, class_1311.field_17715, 0.25f, 0.25f);

    public static final class_2248 STONE = block("stone", new class_2248());
    /**
     * Sand, log and leaves are plain blocks here, without Minecraft's falling sand, log axis or
     * leaf decay.
     */
    public static final class_2248 SAND = block("sand", new class_2248());
    public static final class_2248 OAK_LOG = block("oak_log", new class_2248());
    public static final class_2248 OAK_LEAVES = block("oak_leaves", new class_2248());
    public static final class_2248 SKELETON_SKULL = block("skeleton_skull", new class_2190());

    static {
        class_1741 iron = () -> "iron", leather = () -> "leather";
        // Host.attack adds 1 to this, so the sword hits for 7 where Minecraft's iron sword deals
        // 6, and the wooden sword below gives 5 against 4.
        item("iron_sword", new class_1831(6, new class_1792.class_1793().method_7895(250)));
        item("wooden_sword", new class_1831(4, new class_1792.class_1793().method_7895(59)));
        item("iron_helmet", new class_1738(iron, class_1304.field_6169, new class_1792.class_1793().method_7895(165)));
        item("iron_chestplate", new class_1738(iron, class_1304.field_6174, new class_1792.class_1793().method_7895(240)));
        item("iron_leggings", new class_1738(iron, class_1304.field_6172, new class_1792.class_1793().method_7895(225)));
        item("iron_boots", new class_1738(iron, class_1304.field_6166, new class_1792.class_1793().method_7895(195)));
        item("leather_boots", new class_1738(leather, class_1304.field_6166, new class_1792.class_1793().method_7895(65)));
        item("shield", new class_1819(new class_1792.class_1793().method_7895(336)));
        item("trident", new class_1835(new class_1792.class_1793().method_7895(250)));
        item("elytra", new class_1770(new class_1792.class_1793().method_7895(432)));
        item("bread", new class_1792(new class_1792.class_1793().food()));
        item("book", new class_1792(new class_1792.class_1793()));
        item("stick", new class_1792(new class_1792.class_1793()));
        item("stone", new class_1747(STONE, new class_1792.class_1793()));
        item("oak_leaves", new class_1747(OAK_LEAVES, new class_1792.class_1793()));
        item("skeleton_skull", new class_1747(SKELETON_SKULL, new class_1792.class_1793()));
        // Each tag holds one entry here, while Minecraft's tags also list others, such as red
        // sand, birch logs and birch leaves.
        Tags.add(class_3481.field_15466, SAND);
        Tags.add(class_6862.method_40092(class_7924.field_41254, new class_2960("logs")), OAK_LOG);
        Tags.add(class_6862.method_40092(class_7924.field_41197, new class_2960("leaves")), class_7923.field_41178.method_10223(new class_2960("oak_leaves")));
    }

    /** Loads the content; the statics above do the work. */
    public static void init() {}

    private static <T extends net.minecraft.class_1297> class_1299<T> entity(String id, class_1299.class_4049<T> factory, class_1311 group, float width, float height) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory, group, class_4048.method_18385(width, height)));
    }

    private static class_2248 block(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block);
    }

    private static void item(String id, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, new class_2960(id), item);
    }
}
