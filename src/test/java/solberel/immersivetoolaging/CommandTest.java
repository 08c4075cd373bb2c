/*
 * Tests the /ita_dirt commands through a shared host, reading the player's last chat line as
 * feedback and the stacks' dirt tags as effect. It covers set on one type, on all types and on a
 * custom dust, plus clean over equipment and inventory. It also covers the clamping and refusals
 * in DirtUtil's writes, and ItaConfig's item filter in blacklist and whitelist modes. Tests do not
 * reset the player, so items given or set in one test may still be held in a later one.
 */
package solberel.immersivetoolaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import solberel.immersivetoolaging.config.ItaConfig;
import standin.Host;

/** The /ita_dirt commands, the dirt levels they write and the config's item rules. */
class CommandTest {
    /**
     * JUnit creates this directory once for the class, and the host keeps its config there.
     */
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        // One host is shared by every test in the class.
        host = Host.start(config);
    }

    /**
     * Runs the command as the player and returns the text of the newest message. Commands that
     * send two lines need the second-to-last message read directly.
     */
    private static String chat(String command) {
        host.command(host.player.method_5671(), command);
        List<class_2561> messages = host.player.messages;
        return messages.get(messages.size() - 1).getString();
    }

    private static int level(class_1799 stack, DirtType type) {
        return DirtUtil.getDirtTag(stack).method_10550(type.nbtKey);
    }

    /**
     * Builds a loose stack by registry id, not held by anyone.
     */
    private static class_1799 stack(String id) {
        return new class_1799(net.minecraft.class_7923.field_41178.method_10223(new net.minecraft.class_2960(id)));
    }

    @Test
    void setOneTypeWithItsFeedbackAndErrors() {
        // The given sword is what the set command later finds in the main hand.
        class_1799 sword = host.give(host.player, "minecraft:iron_sword", 1);
        assertEquals("Set Monster blood on Iron Sword to 40", chat("ita_dirt set monster_blood 40"));
        assertEquals(40, level(sword, DirtType.MONSTER_BLOOD));

        // The argument is limited to 100, and the rejection leaves the level at 40.
        assertEquals("Integer must not be more than 100, found 150", chat("ita_dirt set monster_blood 150"));
        // A source at permission level 0 does not see the command at all, so the level stays 40.
        host.command(new class_2168(host.server, host.player, 0), "ita_dirt set monster_blood 5");
        assertEquals(40, level(sword, DirtType.MONSTER_BLOOD));
        assertEquals("Unknown or incomplete command", host.player.messages.get(host.player.messages.size() - 1).getString());

        // From the console the command fails, and its error goes to the server console list rather
        // than to the player.
        host.command(host.console(), "ita_dirt set blood 10");
        assertEquals("Must be a player", host.server.console.get(host.server.console.size() - 1));

        host.player.method_5673(class_1304.field_6173, class_1799.field_8037);
        assertEquals("No item in main hand", chat("ita_dirt set blood 10"));
    }

    @Test
    void setAllAndCustomDust() {
        class_1799 boots = stack("minecraft:iron_boots");
        host.player.method_5673(class_1304.field_6173, boots);
        // set all writes the same level to every DirtType.
        host.command(host.player.method_5671(), "ita_dirt set all 60");
        for (DirtType type : DirtType.values()) assertEquals(60, level(boots, type));

        // A name that is no DirtType becomes a custom dust. Its level is stored as STONE_DUST, and
        // its name comes back as "QuartzDust" although typed in lower case.
        assertEquals("Set custom dust QuartzDust to 30", chat("ita_dirt set quartzdust 30"));
        assertEquals(30, level(boots, DirtType.STONE_DUST));
        assertEquals("QuartzDust", DirtUtil.getCustomDustName(boots));
    }

    @Test
    void cleanWashesWhatThePlayerHoldsWearsAndCarriesAndCountsTheDirtyOnes() {
        // The stick is never given dirt, so it is not counted. The bread sits in inventory slot 5,
        // which shows clean also reaches carried items.
        class_1799 sword = stack("minecraft:iron_sword"), boots = stack("minecraft:iron_boots"), bread = stack("minecraft:bread"), stick = stack("minecraft:stick");
        DirtUtil.setDirt(sword, DirtType.BLOOD, 50);
        DirtUtil.setDirt(boots, DirtType.RUST, 30);
        DirtUtil.setDirt(boots, DirtType.DIRT, 30);
        DirtUtil.setDirt(bread, DirtType.GRIME, 20);
        host.player.method_5673(class_1304.field_6173, sword);
        host.player.method_5673(class_1304.field_6166, boots);
        host.player.method_5673(class_1304.field_6171, stick);
        host.player.method_31548().field_7547.set(5, bread);

        // The last message goes to the cleaned player, and the count message comes just before it.
        assertEquals("Your equipment and inventory were magically cleaned!", chat("ita_dirt clean Player"));
        assertEquals("Successfully cleaned 3 items for Player.", host.player.messages.get(host.player.messages.size() - 2).getString());
        assertFalse(DirtUtil.isDirty(sword) || DirtUtil.isDirty(bread));
        // Rust survives washing while dirt is removed, so the boots are still dirty after the
        // clean.
        assertEquals(30, level(boots, DirtType.RUST));
        assertEquals(0, level(boots, DirtType.DIRT));
        // A held stack is washed and counted once, though it is both equipped and in the inventory.
        chat("ita_dirt set all 55");
        chat("ita_dirt clean Player");
        // Two stacks are counted: the held sword and the boots, which still carry rust 30.
        assertEquals("Successfully cleaned 2 items for Player.", host.player.messages.get(host.player.messages.size() - 2).getString());
        // Rust stays at 55, while burns drop by 50, from 55 to 5.
        assertEquals(List.of(55, 5), List.of(level(sword, DirtType.RUST), level(sword, DirtType.BURNS)));

        assertEquals("Error: No player was found", chat("ita_dirt clean Nobody"));
    }

    @Test
    void dirtWritesCapClampAndRefuse() {
        class_1799 sword = stack("minecraft:iron_sword");
        // 95 + 10 is capped at 100. Adding 0 writes no key at all.
        DirtUtil.addDirt(sword, DirtType.BLOOD, 95);
        DirtUtil.addDirt(sword, DirtType.BLOOD, 10);
        DirtUtil.addDirt(sword, DirtType.INK, 0);
        assertEquals(100, level(sword, DirtType.BLOOD));
        assertFalse(DirtUtil.getDirtTag(sword).method_10545(DirtType.INK.nbtKey));

        class_1799 block = stack("minecraft:stone"), book = stack("minecraft:book"), wood = stack("minecraft:wooden_sword");
        // The stone block refuses both add and set, and the book refuses add. The stacks then have
        // no tag at all.
        DirtUtil.addDirt(block, DirtType.DIRT, 5);
        DirtUtil.setDirt(block, DirtType.DIRT, 5);
        DirtUtil.addDirt(book, DirtType.DIRT, 5);
        // A wooden sword refuses rust through addDirt, though setDirt below stores rust on it.
        DirtUtil.addDirt(wood, DirtType.RUST, 5);
        assertNull(block.method_7969());
        assertNull(book.method_7969());
        assertEquals(0, level(wood, DirtType.RUST));
        DirtUtil.setDirt(book, DirtType.DIRT, 5);
        assertEquals(5, level(book, DirtType.DIRT));

        // A negative set still creates the dirt tag, with its noiseSeed.
        DirtUtil.setDirt(wood, DirtType.DIRT, -5);
        assertTrue(DirtUtil.getDirtTag(wood).method_10545("noiseSeed"));
        // 150 is clamped to 100 and kept through the wash, while burns 70 fall by 50 to 20.
        DirtUtil.setDirt(wood, DirtType.RUST, 150);
        DirtUtil.setDirt(wood, DirtType.BURNS, 70);
        DirtUtil.fullWash(wood);
        assertEquals(100, level(wood, DirtType.RUST));
        assertEquals(20, level(wood, DirtType.BURNS));
        assertFalse(DirtUtil.getDirtTag(wood).method_10545(DirtType.DIRT.nbtKey));

        DirtUtil.setDirt(sword, DirtType.BURNS, 30);
        // Burns 30 falls to nothing and the sword had no other dirt, so the whole tag goes and the
        // stack is left without one.
        DirtUtil.fullWash(sword);
        assertNull(sword.method_7969());
    }

    @Test
    void itemFiltersByIdTagRegexAndWildcardInBothModes() {
        ItaConfig.ItemSettings settings = ItaConfig.DATA.itemSettings;
        try {
            // Under the default settings, the book, the leaves and the empty stack are denied.
            assertFalse(ItaConfig.isItemAllowed(stack("minecraft:book")));
            assertFalse(ItaConfig.isItemAllowed(stack("minecraft:oak_leaves")));
            assertTrue(ItaConfig.isItemAllowed(stack("minecraft:iron_sword")));
            assertFalse(ItaConfig.isItemAllowed(class_1799.field_8037));

            // The test swaps in a fresh settings object, and finally puts the original back so
            // later tests see the defaults.
            ItaConfig.DATA.itemSettings = new ItaConfig.ItemSettings();
            ItaConfig.DATA.itemSettings.isWhitelist = true;
            // A broken regex and a malformed tag are skipped without failing the check.
            // "regex:iron" does not match minecraft:iron_sword, so a regex must match the whole
            // id.
            ItaConfig.DATA.itemSettings.items.addAll(List.of("regex:(", "#Not A Tag", "regex:iron"));
            assertFalse(ItaConfig.isItemAllowed(stack("minecraft:iron_sword")));
            ItaConfig.DATA.itemSettings.items.add("regex:minecraft:iron_.*");
            assertTrue(ItaConfig.isItemAllowed(stack("minecraft:iron_sword")));
            assertFalse(ItaConfig.isItemAllowed(stack("minecraft:wooden_sword")));

            // Index 3 holds the regex added above. Replacing it with a wildcard admits any sword
            // id but not boots.
            ItaConfig.DATA.itemSettings.items.set(3, "minecraft:*_sword");
            assertTrue(ItaConfig.isItemAllowed(stack("minecraft:wooden_sword")));
            assertFalse(ItaConfig.isItemAllowed(stack("minecraft:iron_boots")));
        } finally {
            ItaConfig.DATA.itemSettings = settings;
        }
    }
}
