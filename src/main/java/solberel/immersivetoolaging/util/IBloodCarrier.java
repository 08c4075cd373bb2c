package solberel.immersivetoolaging.util;

import solberel.immersivetoolaging.DirtType;

import net.minecraft.class_2487;

/**
 * Interface for entities that can carry and sync blood data.
 */
public interface IBloodCarrier {
    DirtType getCarriedBloodType();
    int getCarriedBloodLevel();

    /**
     * Sets the carried blood type and level.
     */
    void setCarriedBlood(DirtType type, int level);
    void reduceCarriedBlood(int amount);

    /**
     * Synchronizes the carried blood data.
     */
    void syncBloodData();

    // NBT serialization
    void readBloodNbt(class_2487 compound);
    /**
     * Uses the same compound layout that readBloodNbt expects, so both must change together.
     */
    void writeBloodNbt(class_2487 compound);
}
