/*
 * Client setup for the tool-aging mod. It decides once at startup whether Sodium is loaded without
 * Indium, and that one flag gates the armor feature renderer and the baked-model wrapper. Model
 * layers, the blood decal renderer, wash particles and tooltips register either way. The same flag
 * arms a one-time chat warning on world join. The tooltip handler reads per-type integer
 * percentages from the item's "immersivetoolaging" tag and shows either a full colored breakdown
 * or short summary words, picked from group totals and the dominant type in each group.
 */
package solberel.immersivetoolaging.client;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.Immersivetoolaging;
import solberel.immersivetoolaging.client.particle.WashParticle;
import solberel.immersivetoolaging.client.render.entity.BloodDecalEntityRenderer;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_437;
import net.minecraft.class_5601;
import net.minecraft.class_5605;
import net.minecraft.class_5607;
import net.minecraft.class_572;

@Environment(EnvType.CLIENT)
public class ImmersivetoolagingClient implements ClientModInitializer {

    /**
     * Built below with the larger 1.15f value; the inner layer registers the same way and differs
     * only by using 0.65f.
     */
    public static final class_5601 DIRT_ARMOR_OUTER_LAYER = new class_5601(new class_2960("immersivetoolaging", "dirt_armor_outer"), "main");
    public static final class_5601 DIRT_ARMOR_INNER_LAYER = new class_5601(new class_2960("immersivetoolaging", "dirt_armor_inner"), "main");

    // State to track if we need the warning
    private static boolean needsIndiumWarning = false;
    /**
     * Static, so the warning is shown at most once while the client runs, across every later join;
     * it is set only after the messages were actually sent.
     */
    private static boolean warningSent = false;

    @Override
    public void onInitializeClient() {
        // 1. SAFETY CHECK
        boolean hasSodium = FabricLoader.getInstance().isModLoaded("sodium");
        boolean hasIndium = FabricLoader.getInstance().isModLoaded("indium");
        // Hooks are turned off only when Sodium is present and Indium is absent; Sodium with
        // Indium, or no Sodium at all, keeps them on.
        boolean disableRendering = hasSodium && !hasIndium;
        needsIndiumWarning = disableRendering;

        if (disableRendering) {
            System.err.println("[Immersive Tool Aging] WARNING: Sodium detected without Indium. Overlays will be disabled.");
        }

        // 2. Register Models
        EntityModelLayerRegistry.registerModelLayer(DIRT_ARMOR_OUTER_LAYER, () ->
                class_5607.method_32110(class_572.method_32011(new class_5605(1.15f), 0f), 64, 32));

        EntityModelLayerRegistry.registerModelLayer(DIRT_ARMOR_INNER_LAYER, () ->
                class_5607.method_32110(class_572.method_32011(new class_5605(0.65f), 0f), 64, 32));

        // Registered outside the gate, so blood decal entities still get their renderer when
        // overlays are disabled.
        EntityRendererRegistry.register(Immersivetoolaging.BLOOD_DECAL_ENTITY_TYPE, BloodDecalEntityRenderer::new);

        // 3. Conditionally Register Rendering Features
        if (!disableRendering) {

            // Register Armor Renderer
            LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, registrationHelper, context) -> {
                // Only renderers whose method_4038 result is a class_572 get the dirt armor
                // feature; all others are left untouched.
                if (renderer.method_4038() instanceof class_572) {
                    registrationHelper.register(new DirtArmorFeatureRenderer<>(
                            (class_3883) renderer,
                            context.method_32170()
                    ));
                }
            });

            // Register Model Modification
            ModelLoadingPlugin.register(ctx -> ctx.modifyModelAfterBake().register((model, context) -> {
                // Models for which method_4713 is true, or whose method_4711 is null, pass through
                // unwrapped; every other baked model is wrapped in DirtOverlayBakedModel.
                if (model.method_4713()) return model;
                if (model.method_4711() == null) return model;
                return new DirtOverlayBakedModel(model);
            }));
        }

        // 4. Register Particles
        ParticleFactoryRegistry.getInstance().register(Immersivetoolaging.WASH_PARTICLE, WashParticle.Factory::new);

        // 5. Tooltips
        ItemTooltipCallback.EVENT.register(this::handleTooltip);

        // 6. Join Notification
        if (needsIndiumWarning) {
            // Registered only when the warning is needed, so setups with working overlays add no
            // join listener.
            ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
                // The messages are queued through client.execute rather than sent directly inside
                // the join callback.
                client.execute(() -> {
                    // If field_1724 is still null when the task runs, warningSent stays false and
                    // the next join tries again.
                    if (!warningSent && client.field_1724 != null) {
                        client.field_1724.method_7353(class_2561.method_43470("--- WARNING: Immersive Tool Aging ---")
                                .method_27695(class_124.field_1061, class_124.field_1067), false);

                        client.field_1724.method_7353(class_2561.method_43470("I see you are using Sodium, definitely based!")
                                .method_27692(class_124.field_1054), false);

                        client.field_1724.method_7353(class_2561.method_43470("Be aware that you need Indium as well to see the effects on any tools or items.")
                                .method_27692(class_124.field_1054), false);

                        client.field_1724.method_7353(class_2561.method_43470("The game will continue, but dirt effects will not be visible.")
                                .method_27692(class_124.field_1080), false);

                        // Set only after all four messages went out, so later joins in the same
                        // run skip the block.
                        warningSent = true;
                    }
                });
            });
        }
    }

    /**
     * Only appends to lines, never removes, and adds nothing when the tag is missing or every
     * tracked value is zero.
     */
    private void handleTooltip(class_1799 stack, class_1836 context, List<class_2561> lines) {
        if (!stack.method_7985()) return;

        class_2487 rootTag = stack.method_7969();
        if (rootTag == null || !rootTag.method_10545("immersivetoolaging")) return;
        class_2487 tag = rootTag.method_10562("immersivetoolaging");

        // Each type is read as an int under its own nbtKey; the text below presents these values
        // as percentages.
        int dirt = tag.method_10550(DirtType.DIRT.nbtKey);
        int grass = tag.method_10550(DirtType.GRASS.nbtKey);
        int gravel = tag.method_10550(DirtType.GRAVEL.nbtKey);
        int grime = tag.method_10550(DirtType.GRIME.nbtKey);
        int dark = tag.method_10550(DirtType.DARK_GRIME.nbtKey);
        int snow = tag.method_10550(DirtType.SNOW_GRIME.nbtKey);
        int sand = tag.method_10550(DirtType.SAND_DUST.nbtKey);
        int redsand = tag.method_10550(DirtType.RED_SAND_DUST.nbtKey);
        int stone = tag.method_10550(DirtType.STONE_DUST.nbtKey);
        int blood = tag.method_10550(DirtType.BLOOD.nbtKey);
        int monster = tag.method_10550(DirtType.MONSTER_BLOOD.nbtKey);
        int ink = tag.method_10550(DirtType.INK.nbtKey);
        int glow_ink = tag.method_10550(DirtType.GLOW_INK.nbtKey);
        int end = tag.method_10550(DirtType.END_BLOOD.nbtKey);
        int wither = tag.method_10550(DirtType.WITHER_BLOOD.nbtKey);
        int warden = tag.method_10550(DirtType.WARDEN_BLOOD.nbtKey);
        int rust = tag.method_10550(DirtType.RUST.nbtKey);
        int burns = tag.method_10550(DirtType.BURNS.nbtKey);

        // Sum of all eighteen types, rust and burns included, used only to decide whether to show
        // anything. Example: rust 5 alone gives 5, so the summary view still adds the Shift hint
        // even though no summary threshold is met.
        int maxDirt = dirt + grass + gravel + grime + dark + snow + sand + redsand + stone + blood + monster + ink + glow_ink + end + wither + warden + rust + burns;
        if (maxDirt == 0) return;

        String customDustLabel = "Dust";
        if (tag.method_10545("custom_dust_name")) {
            String rawName = tag.method_10558("custom_dust_name");
            // Example: "CopperOre" becomes "Copper Ore". A leading capital gets no space, and a
            // run of capitals such as "ABC" stays joined.
            if (!rawName.isEmpty()) {
                // Insert a space before each capital that follows a non-capital
                customDustLabel = rawName.replaceAll("(?<=[^A-Z])(?=[A-Z])", " ");
            }
        }

        // Detail view, which the Shift hint at the end of the other branch points to. It lists
        // each nonzero type in a fixed order, with stone dust shown under customDustLabel.
        if (class_437.method_25442()) {
            lines.add(class_2561.method_43470("Condition Details:").method_27692(class_124.field_1063));
            if (dirt > 0) lines.add(class_2561.method_43470(" Dirt: " + dirt + "%").method_27692(class_124.field_1080));
            if (grass > 0) lines.add(class_2561.method_43470(" Grass: " + grass + "%").method_27692(class_124.field_1077));
            if (gravel > 0) lines.add(class_2561.method_43470(" Gravel: " + gravel + "%").method_27692(class_124.field_1080));
            if (grime > 0) lines.add(class_2561.method_43470(" Grime: " + grime + "%").method_27692(class_124.field_1077));
            if (dark > 0) lines.add(class_2561.method_43470(" Ash: " + dark + "%").method_27692(class_124.field_1063));
            if (snow > 0) lines.add(class_2561.method_43470(" Snow: " + snow + "%").method_27692(class_124.field_1068));
            if (sand > 0) lines.add(class_2561.method_43470(" Sand: " + sand + "%").method_27692(class_124.field_1054));
            if (redsand > 0) lines.add(class_2561.method_43470(" Red Sand: " + redsand + "%").method_27692(class_124.field_1065));
            if (stone > 0) lines.add(class_2561.method_43470(" " + customDustLabel + ": " + stone + "%").method_27692(class_124.field_1080));
            if (rust > 0) lines.add(class_2561.method_43470(" Rust: " + rust + "%").method_27692(class_124.field_1065));
            if (burns > 0) lines.add(class_2561.method_43470(" Burns: " + burns + "%").method_27692(class_124.field_1063));
            if (blood > 0) lines.add(class_2561.method_43470(" Blood: " + blood + "%").method_27692(class_124.field_1061));
            if (monster > 0) lines.add(class_2561.method_43470(" Ooze: " + monster + "%").method_27692(class_124.field_1060));
            if (ink > 0) lines.add(class_2561.method_43470(" Ink: " + ink + "%").method_27692(class_124.field_1063));
            if (glow_ink > 0) lines.add(class_2561.method_43470(" Luminous: " + glow_ink + "%").method_27692(class_124.field_1075));
            if (end > 0) lines.add(class_2561.method_43470(" Void: " + end + "%").method_27692(class_124.field_1076));
            if (wither > 0) lines.add(class_2561.method_43470(" Decay: " + wither + "%").method_27692(class_124.field_1064));
            if (warden > 0) lines.add(class_2561.method_43470(" Skulk: " + warden + "%").method_27692(class_124.field_1062));
        } else {
            // Rust of 51 and up reads Rusted, 11 to 50 reads Lightly Rusted, and 10 or less adds
            // nothing; burns use a single cutoff above 20.
            if (rust > 50) lines.add(class_2561.method_43470("Rusted").method_27692(class_124.field_1065));
            else if (rust > 10) lines.add(class_2561.method_43470("Lightly Rusted").method_27692(class_124.field_1065));
            if (burns > 20) lines.add(class_2561.method_43470("Scorched").method_27692(class_124.field_1063));

            // The blood-like group covers seven types. Example: blood 20 plus ink 25 gives 45,
            // which is above 30 but not above 60, so the base word is Stained.
            int totalBlood = blood + monster + ink + glow_ink + end + wither + warden;
            if (totalBlood > 10) {
                String adj = totalBlood > 60 ? "Bloodied" : (totalBlood > 30 ? "Stained" : "Splattered");
                class_124 color = class_124.field_1061;
                // Strict > comparisons keep the earlier type on ties, so blood 20 with monster 20
                // stays BLOOD. BLOOD has no switch case, so it keeps red and the plain intensity
                // word.
                int maxB = blood; DirtType domB = DirtType.BLOOD;
                if (monster > maxB) { maxB = monster; domB = DirtType.MONSTER_BLOOD; }
                if (ink > maxB) { maxB = ink; domB = DirtType.INK; }
                if (glow_ink > maxB) { maxB = glow_ink; domB = DirtType.GLOW_INK; }
                if (end > maxB) { maxB = end; domB = DirtType.END_BLOOD; }
                if (wither > maxB) { maxB = wither; domB = DirtType.WITHER_BLOOD; }
                if (warden > maxB) { maxB = warden; domB = DirtType.WARDEN_BLOOD; }

                switch(domB) {
                    case MONSTER_BLOOD: color = class_124.field_1060; adj += " (Slime)"; break;
                    // Ink and glow ink replace the word entirely and drop the intensity, while the
                    // other cases append a suffix to it.
                    case INK: color = class_124.field_1063; adj = "Inked"; break;
                    case GLOW_INK: color = class_124.field_1075; adj = "Luminous"; break;
                    case END_BLOOD: color = class_124.field_1076; adj += " (End)"; break;
                    case WITHER_BLOOD: color = class_124.field_1064; adj += " (Withered)"; break;
                    case WARDEN_BLOOD: color = class_124.field_1062; adj += " (Skulk)"; break;
                }
                lines.add(class_2561.method_43470(adj).method_27692(color));
            }

            // Rust and burns are left out of both group totals; they only drive their own lines
            // above.
            int totalDirt = dirt + grass + gravel + grime + dark + snow + sand + redsand + stone;
            if (totalDirt > 10) {
                String adj = totalDirt > 60 ? "Filthy" : (totalDirt > 30 ? "Dirty" : "Dusty");
                class_124 color = class_124.field_1080;
                // Same tie rule as the blood group: DIRT wins ties and, having no case, keeps
                // field_1080 and the intensity word. Every other dominant type replaces the word.
                int maxD = dirt; DirtType domD = DirtType.DIRT;
                if (grass > maxD) { maxD = grass; domD = DirtType.GRASS; }
                if (gravel > maxD) { maxD = gravel; domD = DirtType.GRAVEL; }
                if (grime > maxD) { maxD = grime; domD = DirtType.GRIME; }
                if (dark > maxD) { maxD = dark; domD = DirtType.DARK_GRIME; }
                if (snow > maxD) { maxD = snow; domD = DirtType.SNOW_GRIME; }
                if (sand > maxD) { maxD = sand; domD = DirtType.SAND_DUST; }
                if (redsand > maxD) { maxD = redsand; domD = DirtType.RED_SAND_DUST; }
                if (stone > maxD) { maxD = stone; domD = DirtType.STONE_DUST; }

                switch(domD) {
                    case GRASS: color = class_124.field_1077; adj = "Grassy"; break;
                    case GRAVEL: color = class_124.field_1080; adj = "Gravelly"; break;
                    case SNOW_GRIME: color = class_124.field_1068; adj = "Frosted"; break;
                    case DARK_GRIME: color = class_124.field_1063; adj = "Sooty"; break;
                    case SAND_DUST: color = class_124.field_1054; adj = "Sandy"; break;
                    case RED_SAND_DUST: color = class_124.field_1065; adj = "Red Sandy"; break;
                    case STONE_DUST:
                        color = class_124.field_1080;
                        // A custom name that is absent, empty or exactly "Dust" falls back to
                        // Dusty; otherwise the spaced custom name itself becomes the summary word.
                        adj = !customDustLabel.equals("Dust") ? customDustLabel : "Dusty";
                        break;
                    case GRIME: color = class_124.field_1077; adj = "Slimy"; break;
                }
                lines.add(class_2561.method_43470(adj).method_27692(color));
            }
            // Added whenever any tracked value was nonzero, even when no summary line was
            // produced.
            lines.add(class_2561.method_43470("Hold [Shift] for details").method_27695(class_124.field_1063, class_124.field_1056));
        }
    }
}
