/*
 * Gives each player a dirt compound that survives saving and loading. After the player's own data
 * is written, the mixin stores the result of method_10553 on the held compound under its key.
 * After the player's data is read, it replaces the field with the value found under that key. The
 * getter and setter let the rest of the mod read or swap the data.
 */
package solberel.immersivetoolaging.mixin;

import solberel.immersivetoolaging.util.IEntityDirt;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds persisted dirt data to players. It is saved in its own NBT compound, as BloodCarrierPlayerMixin
 * does for carried blood.
 */
@Mixin(class_1657.class)
public abstract class EntityDirtPlayerMixin implements IEntityDirt {

    /**
     * Both the write hook and the read hook use this key, so changing it leaves dirt saved under
     * the old key unread.
     */
    private static final String ENTITY_DIRT_KEY = "ita_entity_dirt";

    private class_2487 persistedDirtData = new class_2487();

    @Override
    public class_2487 getPersistedDirtData() {
        return persistedDirtData;
    }

    @Override
    public void setPersistedDirtData(class_2487 data) {
        this.persistedDirtData = data;
        // The sync hook runs after the field is replaced, so it sees the new compound.
        syncDirtData();
    }

    @Override
    public void syncDirtData() {
    }

    @Inject(method = "method_5652(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void ita_writeDirtData(class_2487 nbt, CallbackInfo ci) {
        // Injected at TAIL, so it adds to the same tag the player has just filled.
        nbt.method_10566(ENTITY_DIRT_KEY, this.persistedDirtData.method_10553());
    }

    @Inject(method = "method_5749(Lnet/minecraft/class_2487;)V", at = @At("TAIL"))
    private void ita_readDirtData(class_2487 nbt, CallbackInfo ci) {
        // The field is replaced outright rather than merged, so a load discards whatever the
        // player held before.
        this.persistedDirtData = nbt.method_10562(ENTITY_DIRT_KEY);
    }
}
