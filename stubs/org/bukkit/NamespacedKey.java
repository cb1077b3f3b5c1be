// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's constructor rejects invalid namespace or key characters; this record accepts any
 * strings.
 */
public record NamespacedKey(String namespace, String key) {

    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(), key);
    }

    public static NamespacedKey fromString(String string) {
        String[] parts = (string.contains(":") ? string : "minecraft:" + string).split(":", -1);
        return parts.length == 2 && parts[0].matches("[a-z0-9._-]+") && parts[1].matches("[a-z0-9._/-]+")
                ? new NamespacedKey(parts[0], parts[1]) : null;
    }
}
