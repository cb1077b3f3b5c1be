// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public final class World {

    private final List<Item> entities = new ArrayList<>();

    public Item dropItem(Location location, ItemStack item) {
        Item drop = new Item(location, item);
        entities.add(drop);
        return drop;
    }

    public List<Item> getEntities() {
        // Returns the live list, where Bukkit returns a new list on each call.
        return entities;
    }
}
