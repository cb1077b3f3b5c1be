// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.NamespacedKey;

public enum EntityType {
    ZOMBIE, SKELETON, PIG;

    public String getName() {
        return name().toLowerCase();
    }

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", getName());
    }
}
