/*
 * Draws an extra textured layer over item stacks whose item is a class_1819 and that DirtUtil
 * reports as dirty, running at the end of class_756.method_3166. The layer reuses one class_600
 * model that is built on first need. Its texture comes from DirtTextureCache, keyed on the plain
 * shield base path. A fixed light value is used instead of the incoming one when the stack's
 * immersivetoolaging tag holds end blood, warden blood or glow ink.
 */
package solberel.immersivetoolaging.client.mixin;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.DirtUtil;
import solberel.immersivetoolaging.client.DirtTextureCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5602;
import net.minecraft.class_600;
import net.minecraft.class_756;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_756.class)
public class DirtShieldMixin {
    /**
     * Built on the first dirty draw and kept for later frames. It stays null while building it
     * throws, so each later draw tries again.
     */
    @Unique
    private class_600 ita_shieldModel;
    @Unique
    private final class_2960 ita_shieldBase = new class_2960("textures/entity/shield_base_nopattern.png");

    @Inject(method = "method_3166(Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;II)V", at = @At("TAIL"))
    private void ita_renderDirtOverlay(class_1799 stack, class_811 mode, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay, CallbackInfo ci) {
        if (!(stack.method_7909() instanceof class_1819)) return;
        if (DirtUtil.isDirty(stack)) {
            if (this.ita_shieldModel == null) {
                try {
                    this.ita_shieldModel = new class_600(class_310.method_1551().method_31974().method_32072(class_5602.field_27595));
                } catch (Exception e) { return; }
            }

            class_2960 dirtTexture = DirtTextureCache.getOrGenerateDirtTexture(stack, null, this.ita_shieldBase.toString());
            // With no texture, only this frame's overlay is skipped, because the method runs again
            // on the next draw.
            if (dirtTexture == null) return;

            int renderLight = light;
            class_2487 tag = stack.method_7969();
            if (tag != null && tag.method_10545("immersivetoolaging")) {
                class_2487 dirtTag = tag.method_10562("immersivetoolaging");
                // One of the three counters above zero is enough to swap in the fixed light value,
                // whatever the other two hold.
                if (dirtTag.method_10550(DirtType.END_BLOOD.nbtKey) > 0 || 
                    dirtTag.method_10550(DirtType.WARDEN_BLOOD.nbtKey) > 0 || 
                    dirtTag.method_10550(DirtType.GLOW_INK.nbtKey) > 0) 
                {
                        renderLight = 15728880; 
                }
            }

            matrices.method_22903();
            // The first call mirrors Y and Z, and the second enlarges by 2 percent, so a 1.0 span
            // becomes 1.02. Both stay inside the method_22903 and method_22909 bracket around this
            // draw.
            matrices.method_22905(1.0F, -1.0F, -1.0F);
            matrices.method_22905(1.02F, 1.02F, 1.02F);
            class_4588 vc = vertexConsumers.getBuffer(class_1921.method_23580(dirtTexture));
            this.ita_shieldModel.method_2828(matrices, vc, renderLight, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
            matrices.method_22909();
        }
    }
}
