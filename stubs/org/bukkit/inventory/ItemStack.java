// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;

public final class ItemStack {

    // Only the meta is kept.
    private PersistentDataContainer data = new PersistentDataContainer();

    /**
     * Type and amount are discarded, so stacks differ only by their tags.
     */
    public ItemStack(Material type, int amount) {
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta(new PersistentDataContainer(data));
    }

    public void setItemMeta(ItemMeta meta) {
        data = new PersistentDataContainer(meta.data());
    }
}
