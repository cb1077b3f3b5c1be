// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.persistence.PersistentDataContainer;

public final class Block {

    private final World world;
    private final Location location;
    private Material type = Material.STONE;
    // Tile data, copied by states and written back by update().
    PersistentDataContainer data = new PersistentDataContainer();
    EntityType spawnedType;

    public Block(World world, Location location) {
        this.world = world;
        this.location = location;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return location;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        // Keeps the stored tags and mob across type changes, where Bukkit drops a replaced block's
        // tile entity.
        this.type = type;
    }

    public BlockState getState() {
        return type == Material.SPAWNER ? new CreatureSpawner(this) : new BlockState();
    }
}
