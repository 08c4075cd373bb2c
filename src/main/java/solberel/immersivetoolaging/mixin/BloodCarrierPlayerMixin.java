/*
 * Gives every player a carried blood type and level through IBloodCarrier, which decals fill as
 * the player walks over them and server ticks drain. The level is clamped to 20, and each server
 * tick removes 5 while the player is in water, in rain, or moving over carpet or wool. The state
 * is saved in an "ita_carried_blood" compound at the end of player NBT writes and read back at the
 * end of reads, and it is left out entirely at level 0.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.DirtType;
import solberel.immersivetoolaging.DirtUtil;
import solberel.immersivetoolaging.util.IBloodCarrier;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class BloodCarrierPlayerMixin implements IBloodCarrier {

    private static final String BLOOD_CARRIER_KEY = "ita_carried_blood";
    private static final int MAX_BLOOD_LEVEL = 20;

    /**
     * A carrier that has never picked anything up, or has been cleaned to zero, reports BLOOD at
     * level 0.
     */
    private DirtType carriedBloodType = DirtType.BLOOD;
    private int carriedBloodLevel = 0;

    @Override
    public DirtType getCarriedBloodType() {
        return carriedBloodType;
    }

    @Override
    public int getCarriedBloodLevel() {
        return carriedBloodLevel;
    }

    @Override
    public void setCarriedBlood(DirtType type, int level) {
        this.carriedBloodType = type;
        // Clamps only from above, so the decal's min(100, level + 1) tops out at 20 here; for
        // example level 20 plus 1 gives 21, stored as 20.
        this.carriedBloodLevel = Math.min(MAX_BLOOD_LEVEL, level);
        syncBloodData();
    }

    @Inject(method = "method_5773()V", at = @At("HEAD"))
    private void ita_handleSmartCleaning(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;
        class_1937 world = player.method_37908();

        // Cleaning runs only on the server, and returns early for empty carriers to skip the block
        // lookups.
        if (world.field_9236) return;

        if (getCarriedBloodLevel() <= 0) return;

        class_2338 pos = player.method_24515();
        // The block walked on: a carpet at the feet, or the wool below
        class_2680 floorState = world.method_8320(DirtUtil.groundPos(world, pos));

        boolean shouldClean = false;

        // The checks are ordered and only one applies per tick: water first, then rain at the
        // player's position, then the floor tags.
        if (player.method_5799() || player.method_5869()) {
            shouldClean = true;
        }

        else if (world.method_8419() && world.method_8311(pos)) {
            shouldClean = true;
        }

        // Moving through these blocks wipes the feet clean
        else if (floorState.method_26164(class_3481.field_15481) || floorState.method_26164(class_3481.field_15479)) {
            // Standing still on carpet or wool does not clean; the player's velocity measure must
            // exceed 0.001.
            if (player.method_18798().method_37268() > 0.001) {
                shouldClean = true;
            }
        }

        if (shouldClean) {
            // Five per tick means a full level of 20 is gone after four qualifying ticks.
            reduceCarriedBlood(5);
        }
    }

    @Override
    public void reduceCarriedBlood(int amount) {
        // Clamped at zero; reaching zero resets the type to BLOOD so a later pickup starts from
        // the default.
        this.carriedBloodLevel = Math.max(0, this.carriedBloodLevel - amount);
        if (this.carriedBloodLevel == 0) {
            this.carriedBloodType = DirtType.BLOOD;
        }
        syncBloodData();
    }

    @Override
    public void syncBloodData() {
    }

    @Override
    public void readBloodNbt(class_2487 nbt) {
        class_2487 data = nbt.method_10562(BLOOD_CARRIER_KEY);
        // A missing compound comes back empty, so players saved at level 0 or saved before this
        // data existed keep their defaults.
        if (data.method_33133()) return;

        this.carriedBloodLevel = Math.min(MAX_BLOOD_LEVEL, data.method_10550("Level"));
        String typeKey = data.method_10558("TypeKey");

        // A TypeKey matching no DirtType leaves the current type as it was, while the level is
        // still applied.
        for (DirtType type : DirtType.values()) {
            if (type.nbtKey.equals(typeKey)) {
                this.carriedBloodType = type;
                return;
            }
        }
    }

    @Override
    public void writeBloodNbt(class_2487 nbt) {
        // Nothing is written at level 0, which is why readBloodNbt treats an absent compound as
        // empty.
        if (this.carriedBloodLevel == 0) return;

        class_2487 data = new class_2487();
        data.method_10569("Level", this.carriedBloodLevel);
        data.method_10582("TypeKey", this.carriedBloodType.nbtKey);
        nbt.method_10566(BLOOD_CARRIER_KEY, data);
    }

    /**
     * Hooks at the end of the player's NBT write and read, so this compound is added after and
     * read after the vanilla data.
     */
    @Inject(method = "method_5652(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void ita_writeBloodData(class_2487 nbt, CallbackInfo ci) {
        this.writeBloodNbt(nbt);
    }

    @Inject(method = "method_5749(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void ita_readBloodData(class_2487 nbt, CallbackInfo ci) {
        this.readBloodNbt(nbt);
    }
}
