// Stand-in for Minecraft 1.20.1's EntityType (net.minecraft.class_1299): makes entities, with their spawn group and size.
package net.minecraft;

public final class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
    /** The types the mod names: the player, wolf, warden, squid and glow squid, as its code says, and plain hostile mobs for the rest. */
    public static final class_1299<class_1588> field_6046 = register("field_6046", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6051 = register("field_6051", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1493> field_6055 = register("wolf", class_1493::new, class_1311.field_6294, 0.6f, 0.85f);
    public static final class_1299<class_1588> field_6069 = register("field_6069", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6075 = register("field_6075", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6076 = register("field_6076", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6077 = register("field_6077", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6079 = register("field_6079", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6084 = register("field_6084", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6085 = register("field_6085", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6091 = register("field_6091", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6093 = register("field_6093", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1657> field_6097 = register("player", (type, world) -> new class_1657(world, "Player"), class_1311.field_17715, 0.6f, 1.8f);
    public static final class_1299<class_1588> field_6098 = register("field_6098", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6102 = register("field_6102", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6109 = register("field_6109", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1314> field_6114 = register("squid", class_1314::new, class_1311.field_6300, 0.8f, 0.8f);
    public static final class_1299<class_1588> field_6115 = register("field_6115", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6116 = register("field_6116", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6119 = register("field_6119", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6128 = register("field_6128", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6137 = register("field_6137", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1588> field_6147 = register("field_6147", class_1588::new, class_1311.field_6302, 0.6f, 1.95f);
    public static final class_1299<class_1314> field_28402 = register("glow_squid", class_1314::new, class_1311.field_6300, 0.8f, 0.8f);
    public static final class_1299<class_7260> field_38095 = register("warden", class_7260::new, class_1311.field_6302, 0.9f, 2.9f);

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.dimensions = dimensions;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_4049<T> factory, class_1311 group, float width, float height) {
        // Each type is registered under the bare string given, so every plain hostile entry
        // carries its field name as its id and shares one hostile mob class and a 0.6 by 1.95
        // size, where Minecraft gives each type its own id.
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(factory, group, class_4048.method_18385(width, height)));
    }

    /** create */
    public T method_5883(class_1937 world) { return factory.create(this, world); }

    public class_1311 method_5891() { return spawnGroup; }
    public class_4048 method_18386() { return dimensions; }
    public boolean method_20210(class_6862<class_1299<?>> tag) { return standin.Tags.has(tag, this); }

    @SuppressWarnings("unchecked")
    @Override
    public T method_31796(class_1297 entity) { return entity.method_5864() == this ? (T) entity : null; }

    @Override public String toString() { return "EntityType{" + class_7923.field_41177.method_10221(this) + "}"; }

    /** EntityFactory */
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
