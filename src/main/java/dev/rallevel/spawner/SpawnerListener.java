package dev.rallevel.spawner;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

/**
 * Intercepts marked spawner block placement and breaking.
 *
 * <h2>Break</h2>
 * <ul>
 *   <li>Suppress the vanilla block drops.</li>
 *   <li>If marked, drop a marked spawner item (PDC preserved) with certainty.</li>
 *   <li>If unmarked, drop a marked spawner item with probability
 *       {@link RallevelSpawner#getDropChance()}.</li>
 * </ul>
 *
 * <h2>Place</h2>
 * <ul>
 *   <li>If the placed item carries the spawner marker, copy the marker onto
 *       the newly created {@code CreatureSpawner} block-state and apply the
 *       stored entity type, if any.</li>
 * </ul>
 */
public final class SpawnerListener implements Listener {

    private final RallevelSpawner plugin;
    private final SpawnerPdc pdc;
    private final SpawnerItemFactory itemFactory;

    public SpawnerListener(RallevelSpawner plugin) {
        this.plugin = plugin;
        this.pdc = plugin.getSpawnerPdc();
        this.itemFactory = new SpawnerItemFactory(pdc);
    }

    /**
     * Uses HIGH priority with ignoreCancelled, so breaks cancelled by earlier handlers never drop
     * or consume a spawner.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (block.getType() != Material.SPAWNER) {
            return;
        }
        BlockState state = block.getState();
        // The block type was already checked, but the state is re-checked so the pattern binding
        // is typed.
        if (!(state instanceof CreatureSpawner spawner)) {
            return;
        }

        PersistentDataContainer blockPdc = spawner.getPersistentDataContainer();
        boolean marked = pdc.isMarked(blockPdc);
        // Vanilla drops are suppressed for every spawner, marked or not. The only possible drop is
        // the item built here.
        event.setDropItems(false);

        if (marked) {
            dropSpawnerItem(block, blockPdc);
            return;
        }

        // nextDouble() is in [0, 1), so a chance of 0.0 never drops and 1.0 always drops.
        if (ThreadLocalRandom.current().nextDouble() < plugin.getDropChance()) {
            dropSpawnerItem(block, blockPdc);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        if (block.getType() != Material.SPAWNER) {
            return;
        }
        ItemStack item = event.getItemInHand();
        if (item == null) {
            return;
        }
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }
        // Unmarked spawner items are left to vanilla placement. Only items stamped by this plugin
        // are tagged and retyped.
        if (!pdc.isMarked(meta.getPersistentDataContainer())) {
            return;
        }

        BlockState state = block.getState();
        if (!(state instanceof CreatureSpawner spawner)) {
            return;
        }

        PersistentDataContainer blockPdc = spawner.getPersistentDataContainer();
        // Marking the placed block is what makes its later break a guaranteed drop.
        pdc.mark(blockPdc);
        String type = pdc.getSpawnerType(meta.getPersistentDataContainer());
        if (type != null) {
            EntityType entityType = entityTypeFromString(type);
            // An unknown or malformed stored type leaves the spawner's current type unchanged.
            if (entityType != null) {
                spawner.setSpawnedType(entityType);
            }
        }
        // Forced so the state is written even though the block type is unchanged, and without
        // physics so neighbours are not updated.
        spawner.update(true, false);
    }

    /**
     * Builds a marked spawner item that mirrors the source spawner's mob type
     * and drops it as a {@link Item} entity at the centre of the block, with
     * zero velocity and a short pickup delay.
     */
    private void dropSpawnerItem(Block block, PersistentDataContainer blockPdc) {
        String type = pdc.getSpawnerType(blockPdc);
        // Blocks without a stored type fall back to the spawner's current mob, using
        // EntityType.getName().
        if (type == null) {
            BlockState state = block.getState();
            if (state instanceof CreatureSpawner spawner && spawner.getSpawnedType() != null) {
                type = spawner.getSpawnedType().getName();
            }
        }
        ItemStack item = itemFactory.createMarkedSpawnerItem(type);
        Item drop = block.getWorld().dropItem(block.getLocation().add(0.5, 0.5, 0.5), item);
        // Zero velocity keeps the item at the block centre instead of scattering it.
        drop.setVelocity(new Vector(0, 0, 0));
        // 10 ticks is half a second before the item can be picked up.
        drop.setPickupDelay(10);
    }

    /**
     * Resolves a namespaced spawner type (e.g. {@code "minecraft:zombie"}) to
     * its {@link EntityType} via the Bukkit {@link Registry}. Returns
     * {@code null} for unknown or malformed keys so callers keep the
     * spawner's current type rather than throwing.
     */
    private EntityType entityTypeFromString(String namespacedType) {
        try {
            NamespacedKey key = NamespacedKey.fromString(namespacedType);
            // fromString returns null for strings it cannot parse, and the registry lookup returns
            // null for unregistered keys.
            if (key == null) {
                return null;
            }
            return Registry.ENTITY_TYPE.get(key);
        } catch (IllegalArgumentException | IllegalStateException ex) {
            return null;
        }
    }

}
