package dev.rallevel.spawner;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds marked {@link org.bukkit.inventory.ItemStack} spawner items carrying
 * the right PDC tags so they round-trip through the placement/break flow.
 */
public final class SpawnerItemFactory {

    private final SpawnerPdc spawnerPdc;

    public SpawnerItemFactory(SpawnerPdc spawnerPdc) {
        this.spawnerPdc = spawnerPdc;
    }

    /**
     * Produces a spawner item tagged with the player-spawner marker and, if
     * known, the source entity type.
     */
    public ItemStack createMarkedSpawnerItem(String namespacedType) {
        // Always a single SPAWNER. When meta is null the item is returned unmarked and will not be
        // treated as marked on placement.
        ItemStack item = new ItemStack(Material.SPAWNER, 1);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            spawnerPdc.mark(meta.getPersistentDataContainer());
            // A null type still yields a marked item. On placement it keeps whatever mob the
            // placed block defaults to.
            if (namespacedType != null) {
                spawnerPdc.setSpawnerType(meta.getPersistentDataContainer(), namespacedType);
            }
            // Meta is a detached copy, so the tags only reach the item once it is set back.
            item.setItemMeta(meta);
        }
        return item;
    }
}
