/*
 * Starts the host with the sodium argument and checks that dirt stays invisible: a bloodied sword
 * renders only its two base quads while its tooltip still has three lines, and the player in
 * bloodied boots draws a single texture, so no generated dirt texture. It also checks the
 * four-line chat warning and that joining adds no second copy.
 */
package solberel.immersivetoolaging.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.DirtUtil;
import standin.Host;
import standin.client.ClientHost;

/** The client start with Sodium and without Indium: overlays and the armor feature stay off, and a warning is sent once. */
class SodiumWithoutIndiumTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start(config, "sodium");
    }

    /**
     * Blood at 50 is a level that yields overlay quads and a generated texture in the client test
     * without Sodium.
     */
    static class_1799 dirty(String id) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(id)));
        DirtUtil.setDirt(stack, DirtType.BLOOD, 50);
        return stack;
    }

    @Test
    void overlaysAndArmorFeatureOffAndWarningSentOnceOnJoining() {
        class_1799 sword = dirty("minecraft:iron_sword");
        assertEquals(2, ClientHost.renderItem(sword).size());
        assertEquals(3, ClientHost.tooltip(sword, false).size());
        host.player.method_5673(class_1304.field_6166, dirty("minecraft:iron_boots"));
        assertEquals(1, ClientHost.renderEntity(host.player, 0, 0xA0).textures().size());

        List<String> warning = List.of("--- WARNING: Immersive Tool Aging ---", "I see you are using Sodium, definitely based!",
                "Be aware that you need Indium as well to see the effects on any tools or items.",
                "The game will continue, but dirt effects will not be visible.");
        List<class_2561> chat = class_310.method_1551().field_1724.messages;
        // The warning is already in the list before join is called.
        assertEquals(warning, chat.stream().map(class_2561::getString).toList());
        ClientHost.join();
        assertEquals(4, chat.size());
    }
}
