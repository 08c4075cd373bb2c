/*
 * Starts the host without Sodium, adds test boots, and checks how item dirt levels show on the
 * client: tooltip labels and thresholds, overlay quads on item models, generated armor and shield
 * textures with their caching and glow, the wash particle and the blood decal. Stacks are dirtied
 * either directly through DirtUtil.setDirt or by running the ita_dirt command on a sword in the
 * player's main hand and reading it back. Rendering goes through ClientHost, and the assertions
 * inspect its recorded quads, vertices and texture ids. The host, its player and the registered
 * textures are shared by every test in the class.
 */
package solberel.immersivetoolaging.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.DirtUtil;
import solberel.immersivetoolaging.Immersivetoolaging;
import solberel.immersivetoolaging.client.particle.WashParticle;
import solberel.immersivetoolaging.entity.BloodDecalEntity;
import standin.Host;
import standin.client.ClientHost;
import standin.client.Draws;
import standin.client.QuadRecorder.Quad;
import standin.client.Vertex;

/** The client side, started with the host as the launcher starts it (no Sodium). */
class ClientTest {
    /**
     * LIGHT is the packed light handed to the renderers; FULL_BRIGHT is the packed light that
     * vertices of glowing dirt kinds are expected to carry instead.
     */
    static final int LIGHT = 0xA0, FULL_BRIGHT = 0xF000F0;
    @TempDir
    static Path config;
    static Host host;

    @BeforeAll
    static void start() {
        host = Host.start(config);
        // Left half of its item and armor textures (src/test/resources) is transparent.
        class_2378.method_10230(class_7923.field_41178, new class_2960("ita_test:holey_boots"),
                new class_1738(() -> "ita_test:holey", class_1304.field_6166, new class_1792.class_1793().method_7895(100)));
    }

    /**
     * Levels come as alternating DirtType and Integer pairs, e.g. RUST, 11, BURNS, 21; a wrong
     * type at either position throws ClassCastException and an odd count runs past the array's
     * end.
     */
    static class_1799 stack(String id, Object... levels) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(id)));
        for (int i = 0; i < levels.length; i += 2) DirtUtil.setDirt(stack, (DirtType) levels[i], (Integer) levels[i + 1]);
        return stack;
    }

    /** A sword put in the player's hand, then dirtied by the player's command. */
    static class_1799 held(String command) {
        host.player.method_5673(class_1304.field_6173, stack("minecraft:iron_sword"));
        host.command(host.player.method_5671(), command);
        // Returns whatever the main hand holds after the command, so callers see the command's
        // result rather than the stack made above.
        return host.player.method_6047();
    }

    static List<String> tooltip(class_1799 stack, boolean shift) {
        // Drops the first tooltip line and keeps the rest as plain strings, so expected lists
        // start at the condition lines.
        return ClientHost.tooltip(stack, shift).stream().skip(1).map(class_2561::getString).toList();
    }

    static void assertSummary(List<String> expected, Object... levels) {
        List<String> lines = new ArrayList<>(expected);
        // Because the hint is always appended, an empty expected list means the hint alone, as for
        // levels just at the thresholds, whereas a clean sword yields no lines at all.
        lines.add("Hold [Shift] for details");
        assertEquals(lines, tooltip(stack("minecraft:iron_sword", levels), false));
    }

    static List<Quad> overlay(class_1799 stack) {
        List<Quad> quads = ClientHost.renderItem(stack);
        // A clean sword yields exactly two quads, so everything after the first two counts as dirt
        // overlay.
        return quads.subList(2, quads.size());
    }

    /** Whether an ARGB colour is the RGB tint varied by 0.9 to 1.1 per channel. */
    static boolean tinted(int rgb, int color) {
        // Shifts 0, 8 and 16 check blue, green and red; alpha is never compared.
        for (int shift = 0; shift <= 16; shift += 8) {
            int want = rgb >> shift & 0xFF, got = color >> shift & 0xFF;
            // Truncation and the +1 widen the band: a zero channel accepts 0 or 1, and a 255
            // channel is capped at 255.
            if (got < (int) (want * 0.9f) || got > Math.min(255, (int) (want * 1.1f) + 1)) return false;
        }
        return true;
    }

    /** Draws the player wearing the boots; the generated dirt texture drawn, or null. */
    static class_2960 wornTexture(class_1799 boots, List<Vertex> vertices) {
        // The boots are worn for this one render only, and the feet slot is emptied afterwards so
        // later renders start bare.
        host.player.method_5673(class_1304.field_6166, boots);
        Draws draws = ClientHost.renderEntity(host.player, 0, LIGHT);
        host.player.method_5673(class_1304.field_6166, class_1799.field_8037);
        class_2960 generated = generated(draws);
        // Only vertices drawn with the generated texture are kept, leaving out the rest of the
        // player model.
        if (generated != null) vertices.addAll(draws.vertices(generated));
        return generated;
    }

    static class_2960 generated(Draws draws) {
        // The first drawn texture whose path starts with generated_dirt/ wins; null means no dirt
        // texture was drawn.
        return draws.textures().stream().filter(id -> id.method_12832().startsWith("generated_dirt/")).findFirst().orElse(null);
    }

    @Test
    void clientStartWrapsItemModelsAndSendsNoWarning() {
        assertInstanceOf(DirtOverlayBakedModel.class, ClientHost.itemModel(stack("minecraft:iron_sword")));
        // Joining must leave the client player's message list empty when Sodium is absent.
        ClientHost.join();
        assertEquals(List.of(), class_310.method_1551().field_1724.messages);
    }

    @Test
    void tooltipSummaryAndShiftDetails() {
        // Blood at 40 shows the single summary label Stained, and Shift swaps it for the
        // percentage.
        class_1799 sword = held("ita_dirt set blood 40");
        assertEquals(List.of("Stained", "Hold [Shift] for details"), tooltip(sword, false));
        assertEquals(List.of("Condition Details:", " Blood: 40%"), tooltip(sword, true));
        assertEquals(List.of(), tooltip(stack("minecraft:iron_sword"), false));
    }

    @Test
    void tooltipThresholdsDominantKindsAndCustomDustLabel() {
        // Each kind is silent at its threshold and labelled one point above it: rust, blood and
        // dirt at 10 versus 11, burns at 20 versus 21.
        assertSummary(List.of(), DirtType.RUST, 10, DirtType.BURNS, 20, DirtType.BLOOD, 10, DirtType.DIRT, 10);
        assertSummary(List.of("Lightly Rusted", "Scorched", "Splattered", "Dusty"), DirtType.RUST, 11, DirtType.BURNS, 21, DirtType.BLOOD, 11, DirtType.DIRT, 11);
        // Higher bands: at 51 rust reads Rusted, at 31 blood and dirt read Stained and Dirty, and
        // at 61 they read Bloodied and Filthy.
        assertSummary(List.of("Rusted", "Stained", "Dirty"), DirtType.RUST, 51, DirtType.BLOOD, 31, DirtType.DIRT, 31);
        assertSummary(List.of("Bloodied", "Filthy"), DirtType.BLOOD, 61, DirtType.DIRT, 61);
        // Ink at 25 beats blood at 20 for the label, and grass at 40 reads Grassy.
        assertSummary(List.of("Inked", "Grassy"), DirtType.BLOOD, 20, DirtType.INK, 25, DirtType.GRASS, 40);
        // On a tie between blood and end blood, and between dirt and grass, the labels are those
        // of blood and dirt.
        assertSummary(List.of("Stained", "Dirty"), DirtType.BLOOD, 20, DirtType.END_BLOOD, 20, DirtType.DIRT, 20, DirtType.GRASS, 20);
        // Monster and warden blood add a parenthesised suffix to the blood label, stone dust reads
        // Dusty and snow grime reads Frosted.
        assertSummary(List.of("Stained (Slime)", "Dusty"), DirtType.MONSTER_BLOOD, 40, DirtType.STONE_DUST, 40);
        assertSummary(List.of("Bloodied (Skulk)", "Frosted"), DirtType.WARDEN_BLOOD, 70, DirtType.SNOW_GRIME, 40);
        // Details list the kinds in the order dirt, rust, burns, blood, not in the order setDirt
        // was called.
        assertEquals(List.of("Condition Details:", " Dirt: 11%", " Rust: 11%", " Burns: 21%", " Blood: 11%"),
                tooltip(stack("minecraft:iron_sword", DirtType.RUST, 11, DirtType.BURNS, 21, DirtType.BLOOD, 11, DirtType.DIRT, 11), true));

        // The command's custom dust name replaces the kind's label in both the summary and the
        // details.
        class_1799 sand = held("ita_dirt set blacksand 40");
        assertEquals(List.of("Black Sand", "Hold [Shift] for details"), tooltip(sand, false));
        assertEquals(List.of("Condition Details:", " Black Sand: 40%"), tooltip(sand, true));
    }

    @Test
    void dirtySwordModelEmitsOverlayQuads() {
        assertEquals(List.of(), overlay(stack("minecraft:iron_sword")));
        List<Quad> quads = overlay(held("ita_dirt set blood 50"));
        // Overlay quads come in pairs: even indices sit at z 0.54 facing +z and odd ones at 0.46
        // facing -z, all at packed light 0.
        assertTrue(quads.size() >= 2 && quads.size() % 2 == 0);
        for (int i = 0; i < quads.size(); i++) {
            Vertex vertex = quads.get(i).vertices().get(0);
            assertEquals(i % 2 == 0 ? 0.54f : 0.46f, vertex.z());
            assertEquals(i % 2 == 0 ? 1 : -1, vertex.normalZ());
            assertTrue(tinted(DirtType.BLOOD.color, vertex.color()));
            assertEquals(0, vertex.light());
        }
    }

    @Test
    void overlaySkipsTransparentCellsGlowsAndTakesCustomDustColourOnStoneDust() {
        // Levels summing past 1.05 cover every opaque cell: 8 x 16 cells, front and back.
        List<Quad> holey = overlay(stack("ita_test:holey_boots", DirtType.DIRT, 100, DirtType.GRASS, 100));
        assertEquals(256, holey.size());
        // Every vertex lies at x 0.5 or more, so nothing is drawn over the transparent left half.
        assertTrue(holey.stream().allMatch(q -> q.vertices().stream().allMatch(v -> v.x() >= 0.5f)));

        List<Quad> glowing = overlay(stack("minecraft:iron_sword", DirtType.GLOW_INK, 100));
        assertTrue(glowing.stream().allMatch(q -> q.vertices().stream().allMatch(v -> v.light() == FULL_BRIGHT)));

        class_1799 custom = held("ita_dirt set wooddust 60");
        DirtUtil.setDirt(custom, DirtType.BLOOD, 60);
        // The copy keeps the same levels but loses custom_dust_name, so its stone dust level is
        // drawn in the stone dust colour instead of 0x8B4513, the colour expected for WoodDust.
        class_1799 plain = custom.method_7972();
        DirtUtil.getDirtTag(plain).method_10551("custom_dust_name");
        List<Integer> customColours = overlay(custom).stream().map(q -> q.vertices().get(0).color()).toList();
        List<Integer> plainColours = overlay(plain).stream().map(q -> q.vertices().get(0).color()).toList();
        assertTrue(customColours.stream().allMatch(c -> tinted(0x8B4513, c) || tinted(DirtType.BLOOD.color, c)));
        assertTrue(customColours.stream().anyMatch(c -> tinted(0x8B4513, c)) && customColours.stream().anyMatch(c -> tinted(DirtType.BLOOD.color, c)));
        assertTrue(plainColours.stream().anyMatch(c -> tinted(DirtType.STONE_DUST.color, c)));
        // The custom dust copy emits fewer overlay quads than the plain one.
        assertTrue(customColours.size() < plainColours.size());
    }

    @Test
    void dirtyIronBootsGetAGeneratedTextureThatIsDrawn() {
        List<Vertex> vertices = new ArrayList<>();
        class_2960 generated = wornTexture(stack("minecraft:iron_boots", DirtType.DIRT, 50), vertices);
        // The generated texture lives in the mod's namespace and is registered in the texture map
        // as a class_1043.
        assertEquals("immersivetoolaging", generated.method_12836());
        assertInstanceOf(class_1043.class, ClientHost.textures().get(generated));
        assertEquals(48, vertices.size());
        // Plain dirt does not glow, so the drawn vertices keep the light passed in.
        assertTrue(vertices.stream().allMatch(v -> v.light() == LIGHT));
    }

    @Test
    void armorTextureCachedByAppearancePaintsOpaquePixelsAndGlows() {
        class_1799 boots = stack("ita_test:holey_boots", DirtType.DIRT, 100);
        class_2960 generated = wornTexture(boots, new ArrayList<>());
        int registered = ClientHost.textures().size();
        // A copy with equal dirt reuses the same texture id and registers nothing new, so textures
        // are keyed by appearance rather than by stack.
        assertEquals(generated, wornTexture(boots.method_7972(), new ArrayList<>()));
        assertEquals(registered, ClientHost.textures().size());
        DirtUtil.setDirt(boots, DirtType.DIRT, 99);
        // Lowering dirt from 100 to 99 already gives a different id.
        assertNotEquals(generated, wornTexture(boots, new ArrayList<>()));
        class_1799 wood = stack("minecraft:iron_boots", DirtType.STONE_DUST, 60);
        class_1799 stone = wood.method_7972();
        DirtUtil.getDirtTag(wood).method_10582("custom_dust_name", "WoodDust");
        // The custom dust name alone, at the same stone dust level, also changes the id.
        assertNotEquals(wornTexture(stone, new ArrayList<>()), wornTexture(wood, new ArrayList<>()));

        // In the generated 16 by 16 image, columns 8 to 15 must be painted and columns 0 to 7 left
        // at 0.
        class_1011 image = ((class_1043) ClientHost.textures().get(generated)).getImage();
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) assertEquals(x >= 8, image.method_4315(x, y) != 0, x + "," + y);
        }

        // End blood, warden blood and glow ink must draw at FULL_BRIGHT even at level 10, while
        // plain blood keeps the given light.
        for (DirtType type : new DirtType[] {DirtType.END_BLOOD, DirtType.WARDEN_BLOOD, DirtType.GLOW_INK, DirtType.BLOOD}) {
            List<Vertex> vertices = new ArrayList<>();
            wornTexture(stack("minecraft:iron_boots", type, 10), vertices);
            int light = type == DirtType.BLOOD ? LIGHT : FULL_BRIGHT;
            assertTrue(!vertices.isEmpty() && vertices.stream().allMatch(v -> v.light() == light), type.name());
        }
    }

    @Test
    void shieldWithGrassDirtGetsAGeneratedTextureThatIsDrawn() {
        // The shield is drawn through the builtin item path rather than a baked model, and must
        // still draw a generated texture.
        Draws draws = ClientHost.renderBuiltinItem(stack("minecraft:shield", DirtType.GRASS, 50), LIGHT);
        class_2960 generated = generated(draws);
        assertNotNull(generated);
        assertInstanceOf(class_1043.class, ClientHost.textures().get(generated));
        assertEquals(48, draws.vertices(generated).size());
    }

    @Test
    void washParticleTakesItsColour() {
        held("ita_dirt set blood 50");
        // Puts class_2246.field_10382 at y 64 and 65 above the origin for 20 ticks so the held
        // bloodied sword spawns a wash particle; the cells are set to field_10124 afterwards.
        for (int y = 64; y <= 65; y++) host.world.method_8501(new class_2338(0, y, 0), class_2246.field_10382.method_9564());
        host.tick(20);
        for (int y = 64; y <= 65; y++) host.world.method_8501(new class_2338(0, y, 0), class_2246.field_10124.method_9564());
        WashParticle particle = (WashParticle) ClientHost.particles().stream().filter(p -> p instanceof WashParticle).findFirst().orElseThrow();
        // The particle's three colour fields must read 0.80, 0.05 and 0.05 for blood.
        assertEquals(List.of(0.80f, 0.05f, 0.05f), List.of(particle.field_3861, particle.field_3842, particle.field_3859));
        float scale = particle.field_17867;
        // One particle tick must grow its scale.
        ClientHost.tickParticles();
        assertTrue(particle.field_17867 > scale);
    }

    @Test
    void decalDrawsOneTintedQuad() {
        BloodDecalEntity decal = host.spawn(Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, 0.5, 64, 0.5);
        decal.setDirtType(DirtType.END_BLOOD);
        decal.setVariant(3);
        // Scale 2 gives a quad of half-width 1, so every vertex x is plus or minus 1.
        decal.setScale(2);
        class_2960 texture = new class_2960("immersivetoolaging", "textures/entity/blood_decal_3.png");
        Draws draws = ClientHost.renderEntity(decal, 0, LIGHT);
        assertEquals(List.of(texture), draws.textures());
        List<Vertex> vertices = draws.vertices(texture);
        assertEquals(4, vertices.size());
        for (Vertex v : vertices) {
            // The tint must keep alpha fully opaque.
            assertEquals(0xFF, v.color() >>> 24);
            assertTrue(tinted(DirtType.END_BLOOD.color, v.color()));
            assertEquals(1, Math.abs(v.x()), 1e-5);
            assertEquals(LIGHT, v.light());
        }
        // Turning the decal to yaw 37 must keep the quad flat, its normal pointing straight up.
        decal.method_5808(0.5, 64, 0.5, 37, 0);
        assertTrue(ClientHost.renderEntity(decal, 0, LIGHT).vertices(texture).stream().allMatch(v -> Math.abs(v.normalY() - 1) < 1e-6), "the normal points up at any yaw");
        // A step decal swaps its texture for step.png.
        decal.setStepDecal(true);
        assertEquals(List.of(new class_2960("immersivetoolaging", "textures/entity/step.png")), ClientHost.renderEntity(decal, 0, LIGHT).textures());
        decal.method_31472();
    }

    @Test
    void dataGeneratorCreatesItsPack(@TempDir Path output) {
        // Datagen into a temporary folder must produce exactly one pack.
        assertEquals(1, host.runDatagen(output).packs().size());
    }
}
