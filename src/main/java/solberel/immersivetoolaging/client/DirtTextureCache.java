/*
 * Builds a dirtied copy of an armor texture from per-type dirt percentages stored on a stack, and
 * returns an identifier for it or null when there is nothing to draw. getOrGenerateDirtTexture
 * reads the "immersivetoolaging" tag, turns each positive value into a weight and builds a cache
 * key. If the key is new, it loads the original image and, per opaque pixel, uses hashPixel noise
 * to decide whether dirt appears and which type wins. It then colours the pixel. The result is
 * registered once and kept in the static TEXTURE_CACHE, so later calls with an equal key return
 * the same identifier.
 */
package solberel.immersivetoolaging.client;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.config.ItaConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1304;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

@Environment(EnvType.CLIENT)
public class DirtTextureCache {

    /**
     * Shared by all calls and never cleared, so each distinct key is generated only once for the
     * client's lifetime.
     */
    private static final Map<String, class_2960> TEXTURE_CACHE = new HashMap<>();

    /**
     * Returns null when root or the "immersivetoolaging" tag is missing, when no type value is
     * above zero, when the original resource is absent, or when reading it throws IOException.
     */
    public static class_2960 getOrGenerateDirtTexture(class_1799 stack, class_1738 armorItem, String originalTexturePath) {
        class_2487 root = stack.method_7969();
        if (root == null || !root.method_10545("immersivetoolaging")) return null;

        class_2487 tag = root.method_10562("immersivetoolaging");
        DirtType[] allTypes = DirtType.values();
        float[] baseWeights = new float[allTypes.length];
        boolean hasAnyDirt = false;

        // A missing seed falls back to 0, so every unseeded stack with equal values gets the same
        // noise pattern.
        int seed = tag.method_10545("noiseSeed") ? tag.method_10550("noiseSeed") : 0;
        float burnGlobalWeight = 0.0f;

        // The cache key joins the texture path, the seed, the custom dust name and every type's raw
        // value, zeros included, in enum order. Two stacks with equal values therefore share one
        // generated texture.
        StringBuilder keyBuilder = new StringBuilder(originalTexturePath).append("_").append(seed).append("_").append(tag.method_10558("custom_dust_name"));

        for(int i = 0; i < allTypes.length; i++) {
            DirtType type = allTypes[i];
            int val = 0;
            if (tag.method_10545(type.nbtKey)) val = tag.method_10550(type.nbtKey);
            if (val > 0) {
                // Values are percentages: a stored 40 becomes weight 0.4, and values of zero or
                // below leave the weight at 0.
                float weight = val / 100.0f;
                baseWeights[i] = weight;
                hasAnyDirt = true;
                // Kept separately because the soot pass below uses the burn strength even on
                // pixels where no dirt is picked.
                if (type == DirtType.BURNS) burnGlobalWeight = weight;
            }
            keyBuilder.append("_").append(type.name()).append(":").append(val);
        }

        if (!hasAnyDirt) return null;
        String cacheKey = keyBuilder.toString();
        // The lookup happens only after the full key is built, because the key depends on every
        // type's value.
        if (TEXTURE_CACHE.containsKey(cacheKey)) return TEXTURE_CACHE.get(cacheKey);

        class_2960 originalId = new class_2960(originalTexturePath);
        class_310 client = class_310.method_1551();

        try {
            Optional<class_3298> resource = client.method_1478().method_14486(originalId);
            if (resource.isEmpty()) return null;

            class_1011 originalImage;
            try (InputStream stream = resource.get().method_14482()) { originalImage = class_1011.method_4309(stream); }
            int width = originalImage.method_4307();
            int height = originalImage.method_4323();
            class_1011 dirtyImage = new class_1011(width, height, true);

            // Sets the cell size of the blood and ink clusters: a seed of 7 gives 2 + 1 = 3, so
            // those clusters come from 3x3 pixel blocks.
            int blobScale = 2 + Math.abs(seed) % 3;

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int originalColor = originalImage.method_4315(x, y);
                    int alpha = (originalColor >> 24) & 0xFF;

                    // Nearly transparent pixels are skipped and never written, so the generated
                    // image stays empty there.
                    if (alpha < 10) continue;

                    float pixelTotalChance = 0.0f;
                    float[] localWeights = new float[allTypes.length];

                    int h = hashPixel(x, y, seed);
                    // The low 16 bits of the pixel hash give a value from 0 to 1; the pixel gets
                    // dirt only if this stays at or below the summed chances.
                    float baseNoise = ((h & 0xFFFF) / 65535.0f);

                    for(int i = 0; i < allTypes.length; i++) {
                        float weight = baseWeights[i];
                        if (weight <= 0.0f) continue;

                        DirtType type = allTypes[i];
                        float modifier = 1.0f;

                        switch(type) {
                            case BURNS:
                                // Hashing x / 3 and y / 3 gives one noise value per 3x3 block, so
                                // burns scale in patches by a factor between 0.5 and 2.0.
                                int hBurn = hashPixel(x / 3, y / 3, seed + 5);
                                float burnNoise = ((hBurn & 0xFFFF) / 65535.0f);
                                modifier = 0.5f + (burnNoise * 1.5f);
                                break;

                            case GRASS:
                                boolean isLowerBody = armorItem != null && (armorItem.method_7685() == class_1304.field_6166 || armorItem.method_7685() == class_1304.field_6172);
                                if (isLowerBody) {
                                    float relY = (float)y / (float)height;
                                    // With weight 0.5 the threshold is 1 - 0.25 * 1.05 = 0.7375.
                                    // Rows whose relative height is above that, minus up to 0.15
                                    // of line noise, get modifier 10, so grass climbs from the
                                    // bottom edge. Speckles add about a 0.025 chance elsewhere.
                                    float growthThreshold = 1.0f - (weight * weight * 1.05f);
                                    float noiseAmplitude = 0.15f;
                                    float lineNoise = ((h >> 12) & 0xFF) / 255.0f * noiseAmplitude;
                                    int hSpeckle = hashPixel(x, y, seed + 55);
                                    float speckleVal = (hSpeckle & 0xFFFF) / 65535.0f;
                                    boolean isSpeckle = (speckleVal < (0.05f * weight));
                                    if (relY > (growthThreshold - lineNoise) || isSpeckle) modifier = 10.0f;
                                    else modifier = 0.0f;
                                } else {
                                    int hPatch = hashPixel(x / 4, y / 4, seed + 10);
                                    float patchNoise = (hPatch & 0xFFFF) / 65535.0f;
                                    int hScuff = hashPixel(x, y, seed + 11);
                                    float scuffNoise = (hScuff & 0xFFFF) / 65535.0f;
                                    float combined = patchNoise * 0.7f + scuffNoise * 0.3f;
                                    // At weight 0.5 the threshold is 0.55, so blended 4x4 patch
                                    // noise and per-pixel scuff noise above it give modifier 10;
                                    // every other pixel gets 0.
                                    float threshold = 0.9f - (weight * 0.7f);
                                    if (combined > threshold) modifier = 10.0f;
                                    else modifier = 0.0f;
                                }
                                break;

                            case INK:
                            case BLOOD:
                            case MONSTER_BLOOD:
                            case END_BLOOD:
                            case WITHER_BLOOD:
                                int streakStretch = 6 + (int)(weight * 10.0f);
                                float dripInfluence = 0.3f + (weight * 0.4f);
                                float clusterInfluence = 1.0f - dripInfluence;

                                int hCluster = hashPixel(x / blobScale, y / blobScale, seed);
                                float clusterNoise = ((hCluster & 0xFFFF) / 65535.0f);
                                int hDrip = hashPixel(x, y / 14, seed + 1);
                                float dripNoise = ((hDrip & 0xFFFF) / 65535.0f);

                                float combinedNoise = (clusterNoise * clusterInfluence) + (dripNoise * dripInfluence);
                                // At weight 0.5 the cluster and drip noises count half each, and
                                // the solid threshold is 0.5. Drip noise uses y / 14, so values
                                // repeat down 14-row columns and read as vertical streaks.
                                float solidThreshold = 0.75f - (weight * 0.5f);

                                if (combinedNoise > solidThreshold) modifier = 2.5f;
                                else {
                                    int hMist = hashPixel(x, y, seed + 77);
                                    float mistNoise = ((hMist & 0xFFFF) / 65535.0f);
                                    float mistChance = 0.02f + (weight * 0.18f);
                                    if (mistNoise < mistChance) {
                                        modifier = 2.0f;
                                    } else {
                                        float gapFillStart = 0.6f;
                                        // Gaps stay nearly clean (modifier 0.05) up to weight 0.6.
                                        // At weight 0.8 the fill factor is 0.5, which gives
                                        // modifier 1.3.
                                        float fillFactor = Math.max(0.0f, (weight - gapFillStart) / (1.0f - gapFillStart));
                                        modifier = 0.05f + (fillFactor * 2.5f);
                                    }
                                }
                                break;

                            case RUST:
                                int distX = Math.min(x, width - 1 - x);
                                int distY = Math.min(y, height - 1 - y);
                                // Distance to the nearest image border: on a 16x16 image, pixel x
                                // = 0 gives 0 and x = 7 at mid-height gives 7.
                                int distEdge = Math.min(distX, distY);
                                int hRust = hashPixel(x, y, seed + 10);
                                float jitter = ((hRust >> 4) & 0xFF) / 255.0f;
                                float jaggedDist = distEdge + (jitter * 6.0f - 3.0f);
                                float maxDist = Math.min(width, height) / 2.0f;
                                float edgeFactor = 1.0f - (jaggedDist / maxDist);
                                // On a 16x16 image at weight 0.5, a border pixel has edgeFactor
                                // near 1 and spread about 0.5 + 0.0625, so modifier is about 5.6.
                                // A centre pixel at distance 7 drops below zero and is clamped to
                                // 0, so rust grows inward from the edges.
                                float baseCoverage = edgeFactor - (1.0f - weight);
                                float globalFill = weight * weight * weight * 0.5f;
                                float spread = baseCoverage + globalFill;
                                if (spread < 0) spread = 0;
                                modifier = spread * 10.0f;
                                break;
                            // Types without a case keep their plain weight as the chance.
                            default: modifier = 1.0f; break;
                        }

                        float effectiveChance = weight * modifier;
                        localWeights[i] = effectiveChance;
                        pixelTotalChance += effectiveChance;
                    }

                    if (baseNoise > pixelTotalChance) {
                        // No dirt on this pixel; burned items still get a faint soot layer
                        if (burnGlobalWeight > 0.1f) {
                            int hSoot = hashPixel(x, y, seed + 99);
                            float sootNoise = (hSoot & 0xFFFF) / 65535.0f;
                            // With burnGlobalWeight 0.5, about 45% of the clean pixels get black
                            // soot with alpha 30 + 50 = 80; weights of 0.1 or below give no soot.
                            if (sootNoise < (burnGlobalWeight * 0.9f)) {
                                int sootAlpha = (int)(30 + (burnGlobalWeight * 100));
                                dirtyImage.method_4305(x, y, clamp(sootAlpha) << 24 | 0x000000);
                            }
                        }
                        continue;
                    }

                    // Weighted pick of the dirt type for this pixel
                    float selector = ((h >> 5) & 0xFFFF) / 65535.0f * pixelTotalChance;
                    float runningWeight = 0.0f;
                    DirtType selectedType = DirtType.DIRT;

                    for(int i = 0; i < allTypes.length; i++) {
                        if (localWeights[i] > 0.0f) {
                            runningWeight += localWeights[i];
                            if (runningWeight >= selector) {
                                selectedType = allTypes[i];
                                break;
                            }
                        }
                    }

                    int r, g, b, a;

                    if (selectedType == DirtType.BURNS) {
                        // Reads the channels low byte first, matching the ABGR layout written
                        // below, so a red of 200 becomes 40 under alpha 230.
                        int origR = originalColor & 0xFF;
                        int origG = (originalColor >> 8) & 0xFF;
                        int origB = (originalColor >> 16) & 0xFF;
                        r = (int)(origR * 0.2f);
                        g = (int)(origG * 0.2f);
                        b = (int)(origB * 0.2f);
                        a = 230;
                    } else if (selectedType == DirtType.GRASS) {
                        r = selectedType.getRed(); g = selectedType.getGreen(); b = selectedType.getBlue();
                        // Brightness varies per pixel by a factor from 0.6 to 1.2. Alpha rises
                        // with height from 40 on the top row to nearly 255 on the bottom.
                        float colorVar = 0.6f + (0.6f * (((h >> 8) & 0xFF) / 255.0f));
                        r = clamp((int)(r*colorVar)); g = clamp((int)(g*colorVar)); b = clamp((int)(b*colorVar));
                        float relY = (float)y / (float)height;
                        int alphaVal = 40 + (int)(relY * 215.0f);
                        a = clamp(alphaVal);
                    }
                    else if (selectedType == DirtType.BLOOD || selectedType == DirtType.MONSTER_BLOOD ||
                            selectedType == DirtType.END_BLOOD || selectedType == DirtType.WITHER_BLOOD ||
                            selectedType == DirtType.INK) {
                        int hCluster = hashPixel(x / blobScale, y / blobScale, seed);
                        float clusterNoise = ((hCluster & 0xFFFF) / 65535.0f);
                        int hDrip = hashPixel(x, y / 14, seed + 1);
                        float dripNoise = ((hDrip & 0xFFFF) / 65535.0f);
                        // Recomputes the same cluster and drip noise as the chance pass but mixes
                        // it 0.6/0.4. Densities at or below 0.4 keep full colour, and a density of
                        // 1 halves the brightness before the ±10% jitter.
                        float density = (clusterNoise * 0.6f) + (dripNoise * 0.4f);

                        r = selectedType.getRed(); g = selectedType.getGreen(); b = selectedType.getBlue(); a = 255;

                        float normalizedDensity = Math.max(0.0f, (density - 0.4f) / 0.6f);
                        float darkness = 1.0f - (normalizedDensity * 0.5f);
                        int hJitter = hashPixel(x, y, seed + 3);
                        float satJitter = 0.9f + (0.2f * ((hJitter & 0xFF) / 255.0f));

                        r = clamp((int)(r * darkness * satJitter));
                        g = clamp((int)(g * darkness * satJitter));
                        b = clamp((int)(b * darkness * satJitter));
                    }
                    else {
                        r = selectedType.getRed(); g = selectedType.getGreen(); b = selectedType.getBlue();
                        a = 200;

                        String customName = tag.method_10558("custom_dust_name");
                        // The custom colour applies only to types that reach this branch:
                        // "#808080" yields r = g = b = 128 with alpha 100. Because the dust name
                        // is part of the cache key, different names never share a texture.
                        if (!customName.isEmpty() && ItaConfig.DATA.customDusts.containsKey(customName)) {
                            ItaConfig.CustomDust custom = ItaConfig.DATA.customDusts.get(customName);
                            int hex = Integer.parseInt(custom.hexColor.replace("#", ""), 16);
                            r = (hex >> 16) & 0xFF;
                            g = (hex >> 8) & 0xFF;
                            b = hex & 0xFF;
                            a = 100;
                        }

                        float colorVar = 0.8f + (0.4f * (((h >> 8) & 0xFF) / 255.0f));
                        r = clamp((int)(r*colorVar)); g = clamp((int)(g*colorVar)); b = clamp((int)(b*colorVar));
                    }

                    // Image pixels are stored as ABGR
                    int finalColor = (a << 24) | (b << 16) | (g << 8) | r;
                    dirtyImage.method_4305(x, y, finalColor);
                }
            }

            originalImage.close();
            class_1043 texture = new class_1043(dirtyImage);
            // The path uses the absolute hash of the cache key, so the same key always maps to the
            // same identifier.
            class_2960 generatedId = new class_2960("immersivetoolaging", "generated_dirt/" + Math.abs(cacheKey.hashCode()));
            client.method_1531().method_4616(generatedId, texture);
            // Caching only after registration means a failed load returns null without storing
            // anything, so the next call tries again.
            TEXTURE_CACHE.put(cacheKey, generatedId);
            return generatedId;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int clamp(int val) { return Math.max(0, Math.min(255, val)); }

    // Deterministic integer hash used as per-pixel noise
    private static int hashPixel(int x, int y, int seed) {
        // Because + binds tighter than ^, this computes (seed + x * 374761393) ^ (y * 668265263).
        // All products wrap in 32-bit arithmetic, and the shifts are signed.
        int h = seed + x * 374761393 ^ y * 668265263;
        h = (h ^ (h >> 13)) * 1274126177;
        return h ^ (h >> 16);
    }
}
