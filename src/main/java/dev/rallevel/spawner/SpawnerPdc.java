package dev.rallevel.spawner;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * PersistentDataContainer helpers for tagging mob spawners used by the
 * {@code RallevelSpawner} plugin.
 *
 * <p>Marked spawners and spawner items carry, under the plugin's namespace:</p>
 * <ul>
 *   <li>{@code player_spawner} — a byte marker ({@code 1}) flagging the
 *       spawner as marked; marked spawners always drop themselves when
 *       broken.</li>
 *   <li>{@code spawner_type} — the entity type (e.g.
 *       {@code "minecraft:zombie"}) of the spawner's {@code SpawnedType}.</li>
 * </ul>
 */
public final class SpawnerPdc {

    /**
     * Only this exact byte counts as marked. A container holding any other byte under the same key
     * reads as unmarked.
     */
    public static final byte MARKER_VALUE = (byte) 1;

    private final NamespacedKey playerSpawnerKey;
    private final NamespacedKey spawnerTypeKey;

    /**
     * Both keys are namespaced by the plugin's name. Renaming the plugin or these strings orphans
     * existing tags on placed spawners and items.
     */
    public SpawnerPdc(RallevelSpawner plugin) {
        this.playerSpawnerKey = new NamespacedKey(plugin, "player_spawner");
        this.spawnerTypeKey = new NamespacedKey(plugin, "spawner_type");
    }

    /**
     * @return {@code true} if the container is tagged as a marked
     *         spawner (carries our marker PDC entry).
     */
    public boolean isMarked(PersistentDataContainer container) {
        // A null container reads as unmarked rather than throwing.
        if (container == null) {
            return false;
        }
        // has() is checked first so get() cannot return null and throw when the value is unboxed
        // for the comparison.
        return container.has(playerSpawnerKey, PersistentDataType.BYTE)
                && container.get(playerSpawnerKey, PersistentDataType.BYTE) == MARKER_VALUE;
    }

    /** Stamps the container with the player-spawner marker. */
    public void mark(PersistentDataContainer container) {
        // Overwrites any existing value, so calling this repeatedly is harmless.
        container.set(playerSpawnerKey, PersistentDataType.BYTE, MARKER_VALUE);
    }

    /**
     * Reads the namespaced entity type previously stamped on the container,
     * or {@code null} if no spawner-type has been recorded.
     */
    public String getSpawnerType(PersistentDataContainer container) {
        // Returns null both for a null container and for a key missing as a STRING, including one
        // stored under another type.
        if (container == null || !container.has(spawnerTypeKey, PersistentDataType.STRING)) {
            return null;
        }
        return container.get(spawnerTypeKey, PersistentDataType.STRING);
    }

    /** Stamps the namespaced entity type (e.g. {@code "minecraft:zombie"}). */
    public void setSpawnerType(PersistentDataContainer container, String namespacedType) {
        // A null type is ignored, leaving any previously stored type in place.
        if (namespacedType != null) {
            container.set(spawnerTypeKey, PersistentDataType.STRING, namespacedType);
        }
    }

    public NamespacedKey getPlayerSpawnerKey() {
        return playerSpawnerKey;
    }

    public NamespacedKey getSpawnerTypeKey() {
        return spawnerTypeKey;
    }
}
