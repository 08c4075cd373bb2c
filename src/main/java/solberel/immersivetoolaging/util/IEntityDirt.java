package solberel.immersivetoolaging.util;

import net.minecraft.class_2487;

/**
 * Interface for entities that can carry and persist dirt data.
 */
public interface IEntityDirt {
    /**
     * Gets the compound tag containing all persisted dirt data.
     */
    class_2487 getPersistedDirtData();

    /**
     * Sets the compound tag containing all persisted dirt data.
     */
    void setPersistedDirtData(class_2487 data);
    /**
     * Synchronizes the dirt data.
     */
    void syncDirtData();
}
