// Example: the plugin jar in the stand-in server at drop-chance 1.0; a zombie spawner broken, placed, broken.
package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public final class SpawnerExample {

    public static void main(String[] args) throws Exception {
        Path config = Path.of(args[1], "config.yml");
        Files.deleteIfExists(config);
        Server server = new Server();
        server.loadPlugin(new File(args[0]), new File(args[1]));
        Files.writeString(config, Files.readString(config).replace("0.25", "1.0"));
        CommandSender console = new CommandSender(Set.of("rallevel.spawner.admin"), new ArrayList<>());
        server.dispatchCommand(console, "frontlinesspawner reload");
        System.out.println(console.messages());

        World world = new World();
        Block block = new Block(world, new Location(0, 64, 0));
        block.setType(Material.SPAWNER);
        CreatureSpawner spawner = (CreatureSpawner) block.getState();
        spawner.setSpawnedType(EntityType.ZOMBIE);
        spawner.update(true, false);
        server.getPluginManager().callEvent(new BlockBreakEvent(block));
        block = new Block(world, new Location(5, 64, 5));
        block.setType(Material.SPAWNER);
        server.getPluginManager().callEvent(new BlockPlaceEvent(block, world.getEntities().get(0).getItemStack()));
        server.getPluginManager().callEvent(new BlockBreakEvent(block));
        for (Item drop : world.getEntities()) {
            System.out.println(drop.getLocation() + " " + drop.getItemStack().getItemMeta().getPersistentDataContainer());
        }
        server.disable();
    }
}
