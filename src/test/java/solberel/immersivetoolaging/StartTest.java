/*
 * Starts the host once on a temporary config folder and checks what that start leaves behind: the
 * mod's item, particle and entity type registered under their ids, a player that carries the blood
 * interface, and a written config file. The config test then edits that file, reloads it and
 * breaks it, to show that a failed load keeps the data already loaded.
 */
package solberel.immersivetoolaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonParser;

import net.minecraft.class_2960;
import net.minecraft.class_7923;
import solberel.immersivetoolaging.config.ItaConfig;
import solberel.immersivetoolaging.util.IBloodCarrier;
import standin.Host;

/** The start registers the mod's content, writes or reads its config and weaves the player. */
class StartTest {
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start(config);
    }

    @Test
    void registersItemParticleAndEntityType() {
        assertSame(Immersivetoolaging.OVERLAY_DEBUG_ITEM, class_7923.field_41178.method_10223(new class_2960("immersivetoolaging:overlay_debug")));
        assertSame(Immersivetoolaging.WASH_PARTICLE, class_7923.field_41180.method_10223(new class_2960("immersivetoolaging:wash_particle")));
        assertSame(Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, class_7923.field_41177.method_10223(new class_2960("immersivetoolaging:blood_decal")));
        assertInstanceOf(IBloodCarrier.class, host.player);
    }

    @Test
    void firstStartWritesDefaultsAndLoadReadsEditsButKeepsDataOnBadFile() throws Exception {
        Path file = config.resolve("immersivetoolaging.json");
        String written = Files.readString(file);
        assertEquals(Set.of("BlackSand", "QuartzDust", "WoodDust"), JsonParser.parseString(written).getAsJsonObject().getAsJsonObject("customDusts").keySet());

        // Splices an Ash entry in as the first member of customDusts; the replace matches only if
        // the written file spells the key exactly as "customDusts": { with one space.
        Files.writeString(file, written.replace("\"customDusts\": {", "\"customDusts\": {\n \"Ash\": {\"hexColor\": \"#333333\"},"));
        ItaConfig.load();
        assertEquals(Set.of("Ash", "BlackSand", "QuartzDust", "WoodDust"), ItaConfig.DATA.customDusts.keySet());

        // Neither the malformed nor the blank file may wipe the Ash entry from the last good load.
        Files.writeString(file, "{ not json");
        ItaConfig.load();
        assertTrue(ItaConfig.DATA.customDusts.containsKey("Ash"));
        Files.writeString(file, " \n");
        ItaConfig.load();
        assertTrue(ItaConfig.DATA.customDusts.containsKey("Ash"));
    }
}
