/*
 * Keeps the mod's settings in one static ConfigData, stored as immersivetoolaging.json in the
 * Fabric config directory, and checks items, blocks and entity types against lists of id filters.
 * load() reads the file into DATA, or writes the defaults when there is no file. The match methods
 * turn their target into a registry id and pass it, with the target itself for tag checks, to
 * matchesResource. That method tries each filter as a tag, a regex, a wildcard or an exact id, and
 * caches compiled patterns.
 */
package solberel.immersivetoolaging.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import solberel.immersivetoolaging.DirtType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ItaConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("immersivetoolaging.json").toFile();
    /**
     * load() replaces this object as a whole when the file parses to a non-null value, so code
     * holding the old reference won't see the loaded values.
     */
    public static ConfigData DATA = new ConfigData();

    public static class ConfigData {
        public Map<String, List<String>> mobBloodMappings = new HashMap<>();
        public Map<String, CustomDust> customDusts = new HashMap<>();
        public ItemSettings itemSettings = new ItemSettings();

        /**
         * Gson builds ConfigData through this no-argument constructor and then sets the fields
         * found in the file. A top-level key missing from the file keeps the default set here,
         * while a key that is present replaces the whole map or object.
         */
        public ConfigData() {
            mobBloodMappings.put(DirtType.GRIME.nbtKey, List.of("modid:withered_bones", "modid:dusty_skeleton"));
            mobBloodMappings.put(DirtType.MONSTER_BLOOD.nbtKey, List.of("modid:slime_variant", "modid:mutant_zombie"));
            mobBloodMappings.put(DirtType.END_BLOOD.nbtKey, List.of("moreendermen:traderenderman", "endermancollection:brute"));
            mobBloodMappings.put(DirtType.WITHER_BLOOD.nbtKey, List.of("modid:wither_skeleton_knight", "modid:corrupted_wither"));
            mobBloodMappings.put(DirtType.WARDEN_BLOOD.nbtKey, List.of("modid:sculk_entity", "modid:deep_dark_horror"));
            mobBloodMappings.put(DirtType.INK.nbtKey, List.of("modid:giant_squid", "modid:ink_monster"));
            mobBloodMappings.put(DirtType.GLOW_INK.nbtKey, List.of("modid:abyssal_glow_squid"));
            
            CustomDust blackSand = new CustomDust();
            blackSand.hexColor = "#000000";
            blackSand.blocks = List.of("darksand:sand", "darksand:sand_block", "minecraft:obsidian");
            blackSand.waterChange = -2;
            customDusts.put("BlackSand", blackSand);

            CustomDust quartzDust = new CustomDust();
            quartzDust.hexColor = "#FFFFFF";
            quartzDust.blocks = List.of("minecraft:*quartz*");
            quartzDust.waterChange = -5;
            customDusts.put("QuartzDust", quartzDust);

            CustomDust woodDust = new CustomDust();
            woodDust.hexColor = "#8B4513";
            woodDust.blocks = List.of("#minecraft:logs", "#minecraft:planks");
            woodDust.airChange = 0;
            woodDust.waterChange = -1;
            woodDust.lavaChange = -10;
            woodDust.blockBreakChange = 1;
            woodDust.walkOnAmount = 1;
            customDusts.put("WoodDust", woodDust);

            // With isWhitelist false the list works as a blocklist, so isItemAllowed refuses books
            // and anything tagged minecraft:leaves.
            itemSettings.isWhitelist = false;
            itemSettings.items.add("minecraft:book");
            itemSettings.items.add("#minecraft:leaves");
        }
    }

    public static class CustomDust {
        /**
         * These initial values are what a dust read from the file gets for any key it leaves out.
         */
        public String hexColor = "#000000";
        public List<String> blocks = new ArrayList<>();
        public int airChange = 0;
        public int waterChange = -1;
        public int lavaChange = 0;
        public int blockBreakChange = 1;
        public int surroundedByBlockAmount = 0;
        public int walkOnAmount = 0;
    }

    public static class ItemSettings {
        public boolean isWhitelist = false;
        public List<String> items = new ArrayList<>();
    }

    public static void load() {
        if (CONFIG_FILE.exists()) {
            // An existing file is only read, never rewritten here. On a parse error, the stack
            // trace is printed and the previous DATA stays, as it does for an empty file.
            try (FileReader reader = new FileReader(CONFIG_FILE)) { ConfigData loaded = GSON.fromJson(reader, ConfigData.class); if (loaded != null) DATA = loaded; } catch (Exception e) { e.printStackTrace(); }
        } else {
            // Writing the defaults creates the file on first launch, giving an editable copy of
            // every setting.
            save();
        }
    }

    public static void save() {
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) { GSON.toJson(DATA, writer); } catch (Exception e) { e.printStackTrace(); }
    }

    // --- МЕТОДИ ДЛЯ ЕФЕКТИВНИХ ПЕРЕВІРОК ---

    public static boolean isItemAllowed(class_1799 stack) {
        if (stack.method_7960()) return false;
        boolean matched = matchesResource(class_7923.field_41178.method_10221(stack.method_7909()), stack, DATA.itemSettings.items);
        // Comparing the flag with the match gives both modes: a whitelist passes only matches and
        // a blocklist passes only non-matches. Under the defaults, minecraft:book matches, so
        // false == true refuses it, while minecraft:stone passes.
        return DATA.itemSettings.isWhitelist == matched;
    }

    public static boolean matchesBlock(class_2680 state, List<String> filters) {
        class_2960 id = class_7923.field_41175.method_10221(state.method_26204());
        return matchesResource(id, state, filters);
    }

    public static boolean matchesEntity(class_1299<?> entityType, List<String> filters) {
        class_2960 id = class_7923.field_41177.method_10221(entityType);
        return matchesResource(id, entityType, filters);
    }

    // Кэш для паттернов, чтобы не компилировать их каждый раз
    private static final Map<String, Pattern> PATTERN_CACHE = new HashMap<>();

    private static boolean matchesResource(class_2960 id, Object targetObject, List<String> filters) {
        String idString = id.toString();

        // Filters are tried in list order and the first hit returns true. Each filter is handled
        // only by the first form it fits, so a regex: filter containing * is read as a regex, and
        // a # filter never reaches the exact test.
        for (String filter : filters) {
            // 1. Теги (начинаются с #)
            if (filter.startsWith("#")) {
                try {
                    String tagString = filter.substring(1);
                    class_2960 tagId = class_2960.method_12829(tagString);
                    if (tagId == null) continue;

                    // The tag registry is chosen by the runtime type of targetObject. A target of
                    // any other type leaves tag filters unmatched, and a malformed tag skips just
                    // that filter.
                    if (targetObject instanceof class_1799 stack) {
                        class_6862<class_1792> key = class_6862.method_40092(class_7924.field_41197, tagId);
                        if (stack.method_31573(key)) return true;
                    } else if (targetObject instanceof class_2680 state) {
                        class_6862<class_2248> key = class_6862.method_40092(class_7924.field_41254, tagId);
                        if (state.method_26164(key)) return true;
                    } else if (targetObject instanceof class_1299<?> entityType) {
                        class_6862<class_1299<?>> key = class_6862.method_40092(class_7924.field_41266, tagId);
                        if (entityType.method_20210(key)) return true;
                    }
                } catch (Exception ignored) {}
                continue;
            }

            // 2. Регулярные выражения (начинаются с regex:)
            if (filter.startsWith("regex:")) {
                Pattern p = getPattern(filter.substring(6));
                // matches() needs the whole id to match, not just part of it.
                if (p != null && p.matcher(idString).matches()) return true;
                continue;
            }

            // 3. Звездочка как Wildcard (например, modid:item_*)
            if (filter.contains("*")) {
                // Quoting keeps dots and other symbols literal; each * ends the quote, inserts .*
                // and reopens the quote. So minecraft:*quartz* becomes
                // ^\Qminecraft:\E.*\Qquartz\E.*\Q\E$, which matches minecraft:quartz_block and
                // minecraft:smooth_quartz.
                String regex = "^" + Pattern.quote(filter).replace("*", "\\E.*\\Q") + "$";
                Pattern p = getPattern(regex);
                if (p != null && p.matcher(idString).matches()) return true;
                continue;
            }

            // 4. Обычное точное совпадение
            if (idString.equals(filter)) return true;
        }
        return false;
    }

    private static Pattern getPattern(String regex) {
        // computeIfAbsent stores nothing when the function returns null, so an invalid pattern is
        // compiled again on every lookup and gives null each time. Callers treat null as no match.
        return PATTERN_CACHE.computeIfAbsent(regex, r -> {
            try {
                return Pattern.compile(r);
            } catch (PatternSyntaxException e) {
                return null;
            }
        });
    }
}
