/*
 * Starts the plugin and handles its one admin command. On enable it stores a static reference,
 * builds the shared SpawnerPdc key holder, writes the default config, registers the block listener
 * and binds the frontlinesspawner command to this class. The only command action is reload, which
 * is gated by a permission; its chat messages come from config with '&' colour codes translated.
 * getDropChance reads the config afresh on every call, so a reload takes effect without a restart.
 */
package dev.rallevel.spawner;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Entry point for the {@code RallevelSpawner} plugin.
 *
 * <p>Wires the {@link SpawnerListener} (break/place behaviour) and the
 * {@code /frontlinesspawner reload} admin command.</p>
 */
public final class RallevelSpawner extends JavaPlugin {

    private static RallevelSpawner instance;
    private SpawnerPdc spawnerPdc;

    @Override
    public void onEnable() {
        instance = this;
        // This must be created before the listener is registered, because the SpawnerListener
        // constructor fetches it through getSpawnerPdc.
        spawnerPdc = new SpawnerPdc(this);

        // Writes config.yml only when none exists yet.
        saveDefaultConfig();

        getServer().getPluginManager().registerEvents(new SpawnerListener(this), this);
        getCommand("frontlinesspawner").setExecutor(this);

        getLogger().info("RallevelSpawner enabled. drop-chance=" + getDropChance());
    }

    @Override
    public void onDisable() {
        getLogger().info("RallevelSpawner disabled.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any input other than exactly one argument equal to reload, in any letter case, falls
        // through to the usage message.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("rallevel.spawner.admin")) {
                sender.sendMessage(color(getConfig().getString("messages.no-permission",
                        "&cYou do not have permission to use this command.")));
                return true;
            }
            reloadConfig();
            sender.sendMessage(color(getConfig().getString("messages.reload",
                    "&aRallevelSpawner configuration reloaded.")));
            getLogger().info("Configuration reloaded. drop-chance=" + getDropChance());
            return true;
        }

        sender.sendMessage(color(getConfig().getString("messages.usage",
                "&cUsage: /frontlinesspawner reload")));
        return true;
    }

    /**
     * Reads the {@code drop-chance} config value, clamped to {@code [0.0, 1.0]}.
     */
    public double getDropChance() {
        FileConfiguration config = getConfig();
        double chance = config.getDouble("drop-chance", 0.25);
        // Clamps the value: 1.5 becomes 1.0 and -0.2 becomes 0.0, while a missing key yields 0.25.
        return Math.max(0.0, Math.min(1.0, chance));
    }

    public SpawnerPdc getSpawnerPdc() {
        return spawnerPdc;
    }

    public static RallevelSpawner getInstance() {
        return instance;
    }

    private static String color(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
