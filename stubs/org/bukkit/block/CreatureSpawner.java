// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;

public final class CreatureSpawner extends BlockState {

    private final Block block;
    private final PersistentDataContainer data;
    private EntityType spawnedType;

    CreatureSpawner(Block block) {
        this.block = block;
        data = new PersistentDataContainer(block.data);
        spawnedType = block.spawnedType;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public void setSpawnedType(EntityType spawnedType) {
        this.spawnedType = spawnedType;
    }

    /**
     * Ignores both flags; Bukkit, when not forced, returns false if the block is no longer a
     * spawner.
     */
    public boolean update(boolean force, boolean applyPhysics) {
        block.data = new PersistentDataContainer(data);
        block.spawnedType = spawnedType;
        return true;
    }
}
