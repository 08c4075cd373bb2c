/*
 * Wraps another baked model and, when an item is rendered, adds a grid of small colored quads on
 * top of it to show dirt. The stack's "immersivetoolaging" tag gives a count for each DirtType,
 * turned into weights that set how many cells get dirt and which type each cell shows. A hash of
 * the tag's seed and the cell position makes the same stack draw the same pattern every frame.
 * Cells are skipped where the wrapped sprite's sampled pixel test is true. Each covered cell gets
 * one quad facing front and one facing back.
 */
package solberel.immersivetoolaging.client;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.config.ItaConfig;

import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.model.FabricBakedModel;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.minecraft.class_1058;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_5819;
import net.minecraft.class_7764;

@Environment(EnvType.CLIENT)
public class DirtOverlayBakedModel extends ForwardingBakedModel implements FabricBakedModel {

    /**
     * Cells per side of the overlay; each cell samples a single sprite pixel.
     */
    private static final int GRID_SIZE = 16;
    private static final int EMISSIVE_LIGHTMAP = 0xF000F0;

    public DirtOverlayBakedModel(class_1087 wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Returning false makes the Fabric renderer call emitItemQuads instead of using the plain quad
     * lists, which the overlay depends on.
     */
    @Override
    public boolean isVanillaAdapter() {
        return false;
    }

    @Override
    public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
        // The wrapped quads go out first, so every early return below still leaves the base item
        // drawn.
        wrapped.emitItemQuads(stack, randomSupplier, context);

        if (wrapped.method_4713()) return;
        class_1058 sprite = wrapped.method_4711();
        if (sprite == null) return;
        if (!stack.method_7985()) return;
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545("immersivetoolaging")) return;
        
        class_2487 tag = root.method_10562("immersivetoolaging");
        
        // Weights are indexed in DirtType.values() order. Absent or non-positive counts stay 0 and
        // are skipped when a type is picked.
        DirtType[] allTypes = DirtType.values();
        float[] currentWeights = new float[allTypes.length];
        float totalWeight = 0;

        for (int i = 0; i < allTypes.length; i++) {
            DirtType type = allTypes[i];
            if (tag.method_10545(type.nbtKey)) {
                int val = tag.method_10550(type.nbtKey);
                if (val > 0) {
                    // Counts are divided by 100. For example, 30 of one type and 20 of another
                    // give weights 0.3 and 0.2, so totalWeight is 0.5.
                    float weight = val / 100.0f;
                    currentWeights[i] = weight;
                    totalWeight += weight;
                }
            }
        }
        
        // A tag with no positive count draws no overlay.
        if (totalWeight <= 0) return;
        
        class_7764 contents = sprite.method_45851();
        int spriteWidth = contents.method_45807();
        int spriteHeight = contents.method_45815();
        // Without "noiseSeed" the seed is 0, so such stacks with the same sprite and counts share
        // one pattern.
        int seed = tag.method_10545("noiseSeed") ? tag.method_10550("noiseSeed") : 0;

        QuadEmitter emitter = context.getEmitter();
        // The two layers sit 0.04 in front of and behind depth 0.5.
        float zFront = 0.54f;
        float zBack = 0.46f;
        float cellSize = 1.0f / GRID_SIZE;

        for (int py = 0; py < GRID_SIZE; py++) {
            for (int px = 0; px < GRID_SIZE; px++) {
                // For a 32-pixel-wide sprite, cell px = 3 samples texX = 96 / 16 = 6, the top-left
                // pixel of its cell.
                int texX = (px * spriteWidth) / GRID_SIZE;
                int texY = (py * spriteHeight) / GRID_SIZE;
                
                if (texX >= 0 && texX < spriteWidth && texY >= 0 && texY < spriteHeight) {
                    if (contents.method_45810(0, texX, texY)) continue;
                } else continue;

                // Per-pixel hash drives coverage, dirt type selection and color variation
                int h = seed + (px * 374761393) ^ (py * 668265263);
                h = (h ^ (h >> 13)) * 1274126177;
                h = h ^ (h >> 16);
                float noise = (h & 0xFFFF) / 65535.0f;
                // Coverage grows with totalWeight. At 0.5, about 47.5% of the remaining cells get
                // dirt; at about 1.05 or above, all of them do.
                if (noise >= totalWeight * 0.95f) continue;
                
                // Uses bits shifted by 5 scaled to [0, totalWeight]. With weights 0.3 and 0.2, a
                // selector of 0.35 passes the first type (0.3 is not above it) and picks the
                // second at a running 0.5.
                float typeSelector = ((h >> 5) & 0xFFFF) / 65535.0f * totalWeight;
                float runningWeight = 0;
                // Kept only if no running sum exceeds the selector, which can happen when it lands
                // exactly on totalWeight.
                DirtType selectedType = DirtType.DIRT;

                for (int i = 0; i < allTypes.length; i++) {
                    if (currentWeights[i] <= 0) continue;
                    runningWeight += currentWeights[i];
                    if (runningWeight > typeSelector) {
                        selectedType = allTypes[i];
                        break;
                    }
                }

                int r = selectedType.getRed();
                int g = selectedType.getGreen();
                int b = selectedType.getBlue();
                int alpha = 255;
                boolean isEmissivePixel = selectedType.isEmissive;

                String customName = tag.method_10558("custom_dust_name");
                // Only for STONE_DUST with a configured name. Cells whose shifted-by-10 noise is
                // below 0.4 are dropped, thinning the dust. "#8040C0" parses to r 128, g 64, b
                // 192, and a bad hex string keeps the type's own color.
                if (selectedType == DirtType.STONE_DUST && !customName.isEmpty() && ItaConfig.DATA.customDusts.containsKey(customName)) {
                    ItaConfig.CustomDust custom = ItaConfig.DATA.customDusts.get(customName);
                    float transparencyNoise = ((h >> 10) & 0xFFFF) / 65535.0f;
                    if (transparencyNoise < 0.4f) continue;
                    try {
                        int hex = Integer.parseInt(custom.hexColor.replace("#", ""), 16);
                        r = (hex >> 16) & 0xFF;
                        g = (hex >> 8) & 0xFF;
                        b = hex & 0xFF;
                    } catch (NumberFormatException ignored) {}
                }

                if (selectedType == DirtType.BURNS) {
                    r = 40; g = 40; b = 40; isEmissivePixel = false;
                }

                // colorVar spans 0.9 to 1.1 from one hash byte; a red of 200 with byte 255 becomes
                // 220, and results are clamped to 0–255.
                float colorVar = 0.9f + 0.2f * (((h >> 8) & 0xFF) / 255.0f);
                r = Math.max(0, Math.min(255, (int)(r * colorVar)));
                g = Math.max(0, Math.min(255, (int)(g * colorVar)));
                b = Math.max(0, Math.min(255, (int)(b * colorVar)));
                // Packed as ARGB with alpha fixed at 255.
                int color = (alpha << 24) | (r << 16) | (g << 8) | b;

                if (isEmissivePixel) {
                    emitter.lightmap(0, EMISSIVE_LIGHTMAP);
                    emitter.lightmap(1, EMISSIVE_LIGHTMAP);
                    emitter.lightmap(2, EMISSIVE_LIGHTMAP);
                    emitter.lightmap(3, EMISSIVE_LIGHTMAP);
                }

                float xL = px * cellSize;
                float xR = (px + 1) * cellSize;
                // py counts down from the top, so row 0 spans y 1.0 to 0.9375.
                float yT = 1.0f - (py * cellSize);
                float yB = 1.0f - ((py + 1) * cellSize);

                // px / 16 × 16 is just px, so each cell maps to one sixteenth of the sprite's u
                // and v range whatever its pixel size.
                float uMin = sprite.method_4580((px / (float)GRID_SIZE) * 16);
                float uMax = sprite.method_4580(((px + 1) / (float)GRID_SIZE) * 16);
                float vMin = sprite.method_4570((py / (float)GRID_SIZE) * 16);
                float vMax = sprite.method_4570(((py + 1) / (float)GRID_SIZE) * 16);

                emitter.pos(0, xL, yB, zFront).color(0, color).uv(0, uMin, vMax).normal(0, 0, 0, 1);
                emitter.pos(1, xR, yB, zFront).color(1, color).uv(1, uMax, vMax).normal(1, 0, 0, 1);
                emitter.pos(2, xR, yT, zFront).color(2, color).uv(2, uMax, vMin).normal(2, 0, 0, 1);
                emitter.pos(3, xL, yT, zFront).color(3, color).uv(3, uMin, vMin).normal(3, 0, 0, 1);
                emitter.emit();

                // emit() resets the emitter, so a glowing cell's back quad is lit again.
                if (isEmissivePixel) {
                    for (int i = 0; i < 4; i++) emitter.lightmap(i, EMISSIVE_LIGHTMAP);
                }
                // Vertices run in reverse x order with a −z normal, so this quad faces the
                // opposite way from the front one.
                emitter.pos(0, xR, yB, zBack).color(0, color).uv(0, uMax, vMax).normal(0, 0, 0, -1);
                emitter.pos(1, xL, yB, zBack).color(1, color).uv(1, uMin, vMax).normal(1, 0, 0, -1);
                emitter.pos(2, xL, yT, zBack).color(2, color).uv(2, uMin, vMin).normal(2, 0, 0, -1);
                emitter.pos(3, xR, yT, zBack).color(3, color).uv(3, uMax, vMin).normal(3, 0, 0, -1);
                emitter.emit();
            }
        }
    }
}
