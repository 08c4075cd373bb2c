/*
 * Soils food and gear item entities from the ground they land on, once per item entity on the
 * server. At the end of every item tick it waits until the item is on the ground or a collision
 * flag is set, then picks a dirt type from the block the item occupies and the block below it.
 * When a type is found, it adds 10 units to food or 5 to gear and spawns block particles. The
 * processedEnvironmentalDirt flag then stops further checks whether or not a type was found.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.DirtUtil;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1738;
import net.minecraft.class_1747;
import net.minecraft.class_1770;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1819;
import net.minecraft.class_1831;
import net.minecraft.class_1835;
import net.minecraft.class_1937;
import net.minecraft.class_2190;
import net.minecraft.class_2246;
import net.minecraft.class_2292;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1542.class)
public abstract class ItemEntityTickMixin extends class_1297 {

    /**
     * Starts false on each new item entity instance and nothing here saves it, so the landing
     * check runs once per instance.
     */
    @Unique
    private boolean processedEnvironmentalDirt = false;

    @Shadow public abstract class_1799 method_6983();

    public ItemEntityTickMixin(class_1299<?> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Inject(method = "method_5773()V", at = @At("TAIL"))
    private void ita_onItemTick(CallbackInfo ci) {
        if (this.method_37908().method_8608() || this.processedEnvironmentalDirt) return;

        // While the item is airborne this returns before setting the flag, so the check is retried
        // every tick until it lands.
        if (!this.method_24828() && !this.field_5992) return;

        class_1799 stack = this.method_6983();
        if (stack.method_7960()) return;

        class_1792 item = stack.method_7909();
        boolean isFood = stack.method_19267();
        // Gear means any of several item classes, or a block item whose block is a class_2190;
        // everything else is skipped before any block lookups.
        boolean isGear = item instanceof class_1831
                || item instanceof class_1738
                || item instanceof class_1819
                || item instanceof class_1835
                || item instanceof class_1770
                || (item instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2190);

        if (!isFood && !isGear) return;

        class_1937 world = this.method_37908();
        class_2338 pos = this.method_24515();
        class_2680 stateBelow = world.method_8320(pos.method_10074());
        class_2680 stateInside = world.method_8320(pos);

        DirtType type = determineDirtType(stateBelow, stateInside);

        if (type != null) {

            int amount = isFood ? 10 : 5;

            DirtUtil.addDirt(stack, type, amount);

            if (world instanceof class_3218 serverWorld) {
                // GRASS and DIRT take their particles from the block below and other types from
                // the occupied block; if that block is air, the one below is used. For example,
                // sand under an air-filled spot gives SAND_DUST, and the air is swapped for the
                // sand.
                class_2680 particleState = (type == DirtType.GRASS || type == DirtType.DIRT) ? stateBelow : stateInside;

                if (particleState.method_26215()) particleState = stateBelow;

                // Five block particles, 0.1 above the item, spread 0.1 on each axis at speed 0.05.
                serverWorld.method_14199(
                        new class_2388(class_2398.field_11217, particleState),
                        this.method_23317(),
                        this.method_23318() + 0.1,
                        this.method_23321(),
                        5, 0.1, 0.1, 0.1, 0.05
                );
            }
        }

        // Dirt from the landing spot is applied only once per item entity
        this.processedEnvironmentalDirt = true;
    }

    // Picks a dirt type from the block the item sits in, then the block below it
    private DirtType determineDirtType(class_2680 below, class_2680 inside) {
        // The first match wins: the two occupied-block checks come first, then the checks on the
        // block below in the order written. null means no dirt, though the item is still marked as
        // processed.
        if (inside.method_27852(class_2246.field_27879)) return DirtType.SNOW_GRIME;

        if (inside.method_27852(class_2246.field_37576)) return DirtType.GRIME;

        if (below.method_27852(class_2246.field_10219) || below.method_27852(class_2246.field_28681) || below.method_26164(class_3481.field_15503)) return DirtType.GRASS;

        if (below.method_27852(class_2246.field_10255)) return DirtType.GRAVEL;

        if (below.method_27852(class_2246.field_37576) || below.method_27852(class_2246.field_10460) || below.method_27852(class_2246.field_10402)) return DirtType.GRIME;

        if (below.method_26164(class_3481.field_15466) || below.method_27852(class_2246.field_9979) || below.method_27852(class_2246.field_10344) || below.method_26164(class_3481.field_36265) || below.method_26204() instanceof class_2292) return DirtType.SAND_DUST;

        if (below.method_26164(class_3481.field_29823) || below.method_26164(class_3481.field_15467)) return DirtType.SNOW_GRIME;

        if (below.method_26164(class_3481.field_25807) || below.method_27852(class_2246.field_10114) || below.method_27852(class_2246.field_22090) || below.method_27852(class_2246.field_10540) || below.method_27852(class_2246.field_28888)) return DirtType.DARK_GRIME;

        if (below.method_26164(class_3481.field_25806) || below.method_27852(class_2246.field_10445) || below.method_27852(class_2246.field_10115) || below.method_27852(class_2246.field_10508) || below.method_27852(class_2246.field_10474)) return DirtType.STONE_DUST;

        if (below.method_26164(class_3481.field_29822) || below.method_27852(class_2246.field_10194) || below.method_27852(class_2246.field_10362) || below.method_27852(class_2246.field_10520)) return DirtType.DIRT;

        return null;
    }
}
