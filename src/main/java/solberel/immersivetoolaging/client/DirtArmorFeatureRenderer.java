/*
 * Draws a dirt overlay on the equipment of an entity that uses a class_572 model, one pass per
 * slot. For each of four slots it reads the stack and keeps only class_1738 items. It poses a
 * shared dirt model from the parent model and shows only that slot's parts. It then builds the
 * item's texture path and asks DirtTextureCache for the dirt texture. The slot is drawn with that
 * texture, fully lit when the stack carries glowing dirt types. The two models are reused across
 * slots, entities and frames, so every pass first overwrites the state the previous pass left.
 */
package solberel.immersivetoolaging.client;

import solberel.immersivetoolaging.DirtType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_572;

@Environment(EnvType.CLIENT)
@SuppressWarnings("unchecked")
public class DirtArmorFeatureRenderer<T extends class_1309, M extends class_572<T>> extends class_3887<T, M> {

    /**
     * innerModel is used only for the field_6172 slot (the isLegs case) and outerModel for the
     * other three, each built once from its layer in the constructor.
     */
    private final class_572<T> innerModel;
    private final class_572<T> outerModel;

    /**
     * Replaces the incoming light value for a whole slot when its stack carries any glowing dirt
     * type.
     */
    private static final int EMISSIVE_LIGHTMAP = 0xF000F0;

    public DirtArmorFeatureRenderer(class_3883<T,M> context, class_5599 loader) {
        super(context);
        this.innerModel = new class_572<>(loader.method_32072(ImmersivetoolagingClient.DIRT_ARMOR_INNER_LAYER));
        this.outerModel = new class_572<>(loader.method_32072(ImmersivetoolagingClient.DIRT_ARMOR_OUTER_LAYER));
    }

    /**
     * Calls renderArmorSlot for four slots in a fixed order. A slot with no class_1738 item or no
     * dirt texture draws nothing and does not stop the slots after it.
     */
    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        renderArmorSlot(matrices, vertexConsumers, entity, class_1304.field_6174, light, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch); 
        renderArmorSlot(matrices, vertexConsumers, entity, class_1304.field_6172, light, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch); 
        renderArmorSlot(matrices, vertexConsumers, entity, class_1304.field_6166, light, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch); 
        renderArmorSlot(matrices, vertexConsumers, entity, class_1304.field_6169, light, limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch);
    }

    private void renderArmorSlot(class_4587 matrices, class_4597 vertexConsumers, T entity, class_1304 slot, int light, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        class_1799 stack = entity.method_6118(slot);
        // Any other item leaves the slot undrawn; the pattern variable gives the typed item that
        // resolveArmorTexture needs.
        if (stack.method_7909() instanceof class_1738 armorItem) {
            boolean isLegs = (slot == class_1304.field_6172);
            class_572<T> dirtModel = isLegs ? this.innerModel : this.outerModel;
            class_572<T> contextModel = this.method_17165();

            // Copies six fields from the parent model before the reset and the animation calls, so
            // the shared dirt model starts from this entity's state rather than whatever the last
            // render left.
            dirtModel.field_3447 = contextModel.field_3447;
            dirtModel.field_3449 = contextModel.field_3449;
            dirtModel.field_3448 = contextModel.field_3448;
            dirtModel.field_3399 = contextModel.field_3399;
            dirtModel.field_3395 = contextModel.field_3395;
            dirtModel.field_3400 = contextModel.field_3400;
            // Runs with false before the switch, which then sets field_3665 true only on the
            // current slot's parts. Because the models are shared, dropping this call could leave
            // parts from an earlier slot or entity switched on.
            dirtModel.method_2805(false);
            
            // Both field_6174 and field_6172 turn on field_3391, so that part is drawn in both
            // passes when both slots hold items.
            switch (slot) {
                case field_6169 -> { 
                    dirtModel.field_3398.field_3665 = true;
                    dirtModel.field_3394.field_3665 = true;
                }
                case field_6174 -> {
                    dirtModel.field_3391.field_3665 = true;
                    dirtModel.field_3401.field_3665 = true;
                    dirtModel.field_27433.field_3665 = true;
                }
                case field_6172 -> { 
                    dirtModel.field_3391.field_3665 = true;
                    dirtModel.field_3392.field_3665 = true;
                    dirtModel.field_3397.field_3665 = true;
                }
                case field_6166 -> {
                    dirtModel.field_3392.field_3665 = true;
                    dirtModel.field_3397.field_3665 = true;
                }
            }

            dirtModel.method_17086(entity, limbAngle, limbDistance, tickDelta);
            dirtModel.method_17087(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);

            // Runs after both animation calls, so whatever method_17138 takes from the parent's
            // seven parts replaces what the animation set on them.
            copyBipedState(contextModel, dirtModel);

            class_2960 originalIdentifier = resolveArmorTexture(armorItem, slot);
            // The resolved path is passed as a string along with the stack and item. A null result
            // skips only this slot.
            class_2960 dirtTexture = DirtTextureCache.getOrGenerateDirtTexture(stack, armorItem, originalIdentifier.toString());
            
            if (dirtTexture == null) return;

            int currentLight = light;
            class_2487 tag = stack.method_7969();
            
            // Without the "immersivetoolaging" compound the slot keeps the incoming light. With
            // it, any positive END_BLOOD, WARDEN_BLOOD or GLOW_INK count lights every dirt pixel
            // of the slot, not only the glowing ones.
            if (tag != null && tag.method_10545("immersivetoolaging")) {
                class_2487 dirtTag = tag.method_10562("immersivetoolaging");
                int endBlood = dirtTag.method_10550(DirtType.END_BLOOD.nbtKey);
                int wardenBlood = dirtTag.method_10550(DirtType.WARDEN_BLOOD.nbtKey);
                int glowInk = dirtTag.method_10550(DirtType.GLOW_INK.nbtKey);
                
                if (endBlood > 0 || wardenBlood > 0 || glowInk > 0) {
                    currentLight = EMISSIVE_LIGHTMAP;
                }
            }

            // The four 1.0f multipliers leave the dirt texture's colors untinted.
            class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23580(dirtTexture));
            dirtModel.method_2828(matrices, vertexConsumer, currentLight, class_4608.field_21444, 1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Seven parts are copied one by one, including field_3394, which only the field_6169 slot
     * turns on.
     */
    private void copyBipedState(class_572<T> source, class_572<T> dest) {
        dest.field_3398.method_17138(source.field_3398);
        dest.field_3391.method_17138(source.field_3391);
        dest.field_3401.method_17138(source.field_3401);
        dest.field_27433.method_17138(source.field_27433);
        dest.field_3392.method_17138(source.field_3392);
        dest.field_3397.method_17138(source.field_3397);
        dest.field_3394.method_17138(source.field_3394);
    }

    /**
     * A material name "foo:bar" gives domain "foo" and path "bar", while "iron" keeps "minecraft".
     * The field_6172 slot then yields "textures/models/armor/bar_layer_2.png" and the others
     * layer_1. Splitting with limit 2 sends everything after the first colon to the path.
     */
    private class_2960 resolveArmorTexture(class_1738 item, class_1304 slot) {
        String materialName = item.method_7686().method_7694();
        String domain = "minecraft";
        String path = materialName;
        
        if (materialName.contains(":")) {
            String[] split = materialName.split(":", 2);
            domain = split[0];
            path = split[1];
        }

        String layer = slot == class_1304.field_6172 ? "layer_2" : "layer_1";
        return new class_2960(domain, "textures/models/armor/" + path + "_" + layer + ".png");
    }
}
