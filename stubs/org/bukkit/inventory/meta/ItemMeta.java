// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

public record ItemMeta(PersistentDataContainer data) {

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
