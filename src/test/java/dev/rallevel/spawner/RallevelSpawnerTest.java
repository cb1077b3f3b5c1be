/*
 * Runs the compiled plugin from target/classes in the stub server with a fresh temporary data
 * folder, and checks it only from outside: config files picked up by the reload command, break and
 * place events, the items left in the world and the lines the plugin logs. JUnit makes a new
 * instance per test, so server, world and admin are fresh each time, while the static log list is
 * cleared before every load. Spawner blocks are built through a CreatureSpawner state that must be
 * written back before an event reads them.
 */
package dev.rallevel.spawner;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plugin as a server does and reaches it by command lines and events.
class RallevelSpawnerTest {

    /**
     * Held statically so the named logger stays alive, which makes the plugin's Logger.getLogger
     * lookup under the same name return this instance, filter included.
     */
    private static final Logger LOGGER = Logger.getLogger("RallevelSpawner");
    private static final List<String> LOG = new ArrayList<>();
    /**
     * Must match the plugin's namespace and keys; the stub compares keys by value, so these
     * separate instances reach the same tags.
     */
    private static final NamespacedKey MARKER = new NamespacedKey("rallevelspawner", "player_spawner");
    private static final NamespacedKey TYPE = new NamespacedKey("rallevelspawner", "spawner_type");

    @TempDir
    Path dir;
    private final Server server = new Server();
    private final World world = new World();
    private final CommandSender admin = new CommandSender(Set.of("rallevel.spawner.admin"), new ArrayList<>());

    @BeforeEach
    void enable() throws Exception {
        // The filter returns add's result, true for an ArrayList, so records are captured and
        // still published.
        LOGGER.setFilter(record -> LOG.add(record.getMessage()));
        LOG.clear();
        // Reads the build output, so classes, plugin.yml and config.yml must be compiled first;
        // the empty temp folder receives the bundled config.
        server.loadPlugin(new File("target/classes"), dir.toFile());
    }

    private void reload(String config) throws Exception {
        Files.writeString(dir.resolve("config.yml"), config);
        server.dispatchCommand(admin, "frontlinesspawner reload");
    }

    private Block spawner(EntityType mob, Consumer<PersistentDataContainer> tags) {
        Block block = new Block(world, new Location(3, 64, -7));
        block.setType(Material.SPAWNER);
        // The state holds copies of the block's tags and mob, so nothing reaches the block until
        // update() writes them back.
        CreatureSpawner state = (CreatureSpawner) block.getState();
        state.setSpawnedType(mob);
        tags.accept(state.getPersistentDataContainer());
        state.update(true, false);
        return block;
    }

    private <T> Block marked(PersistentDataType<T> type, T value) {
        return spawner(EntityType.ZOMBIE, tags -> {
            tags.set(MARKER, PersistentDataType.BYTE, (byte) 1);
            // A byte here makes the plugin fall back to the block's mob for the drop's type, while
            // a string is copied to the drop verbatim.
            tags.set(TYPE, type, value);
        });
    }

    private BlockBreakEvent breakBlock(Block block) throws Exception {
        return server.getPluginManager().callEvent(new BlockBreakEvent(block));
    }

    // The marker and type on each item dropped.
    private List<String> drops() {
        return world.getEntities().stream().map(drop -> {
            PersistentDataContainer tags = drop.getItemStack().getItemMeta().getPersistentDataContainer();
            return tags.get(MARKER, PersistentDataType.BYTE) + " " + tags.get(TYPE, PersistentDataType.STRING);
        }).toList();
    }

    @Test
    void enableWritesTheBundledConfigOnlyWhenMissing() throws Exception {
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(dir.resolve("config.yml")));
        server.disable();
        Files.writeString(dir.resolve("config.yml"), "drop-chance: 0.6");
        // Same folder, new server: the edited file is not overwritten, so enable reads 0.6.
        new Server().loadPlugin(new File("target/classes"), dir.toFile());
        assertEquals(List.of("RallevelSpawner enabled. drop-chance=0.25", "RallevelSpawner disabled.",
                "RallevelSpawner enabled. drop-chance=0.6"), LOG);
    }

    @Test
    void reloadNeedsThePermissionAndReadsTheMessageAndTheClampedChance() throws Exception {
        // Written after enable loaded the config, so the player's replies below use the earlier
        // messages; this file is first read by the admin reload.
        Files.writeString(dir.resolve("config.yml"), "drop-chance: -0.3\nmessages:\n  reload: '&aDone'\n  usage: Use");
        CommandSender player = new CommandSender(Set.of(), new ArrayList<>());
        // Only a bare reload reaches the permission check; no word, an unknown word or an extra
        // word each get the usage line.
        for (String args : List.of(" reload", "", " foo", " reload extra")) {
            server.dispatchCommand(player, "frontlinesspawner" + args);
        }
        String usage = "\u00A7cUsage: /frontlinesspawner reload";
        assertEquals(List.of("\u00A7cYou do not have permission to use this command.", usage, usage, usage), player.messages());
        server.dispatchCommand(admin, "frontlinesspawner reload");
        reload("other: 1");
        Files.writeString(dir.resolve("config.yml"), "drop-chance: 1.7");
        server.dispatchCommand(admin, "frontlinesspawner RELOAD");
        assertEquals("\u00A7aDone", admin.messages().get(0));
        // Needs '=' in every captured line, else substring(-1) throws; the values are 0.25 from
        // enable, -0.3 clamped to 0.0, 0.25 for the missing key and 1.7 clamped to 1.0.
        assertEquals(List.of("=0.25", "=0.0", "=0.25", "=1.0"), LOG.stream().map(line -> line.substring(line.indexOf('='))).toList());
    }

    @Test
    void brokenSpawnerDropsAMarkedItemOfItsTypeAtTheCentreUnlessCancelled() throws Exception {
        // At 0.0 any item dropped below comes from the marker, not from chance.
        reload("drop-chance: 0.0");
        BlockBreakEvent cancelled = new BlockBreakEvent(marked(PersistentDataType.BYTE, (byte) 1));
        cancelled.setCancelled(true);
        server.getPluginManager().callEvent(cancelled);
        BlockBreakEvent stone = breakBlock(new Block(world, new Location(0, 0, 0)));
        BlockBreakEvent unmarked = breakBlock(spawner(EntityType.ZOMBIE, tags -> tags.set(MARKER, PersistentDataType.BYTE, (byte) 2)));
        // The unmarked spawner still loses its normal drops even though chance 0.0 gives it no
        // item.
        assertEquals(List.of(true, true, false, List.of()),
                List.of(cancelled.isDropItems(), stone.isDropItems(), unmarked.isDropItems(), world.getEntities()));
        BlockBreakEvent marked = breakBlock(marked(PersistentDataType.BYTE, (byte) 1));
        Item drop = world.getEntities().get(0);
        // Block (3, 64, -7) plus 0.5 on each axis, the stub's upward toss zeroed and a pickup
        // delay of 10.
        assertEquals(List.of(false, new Location(3.5, 64.5, -6.5), new Vector(0, 0, 0), 10),
                List.of(marked.isDropItems(), drop.getLocation(), drop.getVelocity(), drop.getPickupDelay()));
        reload("drop-chance: 1.0");
        breakBlock(spawner(EntityType.SKELETON, tags -> { }));
        assertEquals(List.of("1 zombie", "1 skeleton"), drops());
    }

    @Test
    void placedMarkedItemGivesAMarkedSpawnerOfItsKnownMob() throws Exception {
        reload("drop-chance: 0.0");
        for (String type : List.of("minecraft:skeleton", "minecraft:unicorn", "Not A Key!")) {
            breakBlock(marked(PersistentDataType.STRING, type));
        }
        List<ItemStack> items = new ArrayList<>(world.getEntities().stream().map(Item::getItemStack).toList());
        items.add(new ItemStack(Material.SPAWNER, 1));
        for (ItemStack item : items) {
            Block block = spawner(EntityType.PIG, tags -> { });
            server.getPluginManager().callEvent(new BlockPlaceEvent(block, item));
            breakBlock(block);
        }
        // Each marked item places a marked spawner, but only the known key changes its mob from
        // pig, and the re-break reports the mob's name rather than the item's string; the untagged
        // item's spawner drops nothing at 0.0, so seven breaks give six drops.
        assertEquals(List.of("1 minecraft:skeleton", "1 minecraft:unicorn", "1 Not A Key!", "1 skeleton", "1 pig", "1 pig"), drops());
    }
}
