// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Arrays;

import org.bukkit.entity.EntityType;

public interface Registry<T> {

    Registry<EntityType> ENTITY_TYPE = key -> Arrays.stream(EntityType.values())
            .filter(type -> type.getKey().equals(key)).findFirst().orElse(null);

    T get(NamespacedKey key);
}
