// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.util.List;
import java.util.Set;

public record CommandSender(Set<String> permissions, List<String> messages) {

    public boolean hasPermission(String permission) {
        // Only listed names count; Bukkit also applies operator status and permission defaults.
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        messages.add(message);
    }
}
