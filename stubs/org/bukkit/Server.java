// Stand-in for a Bukkit server: loads plugin jars, dispatches command lines, calls events.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void loadPlugin(File jar, File dataFolder) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, jar, dataFolder);
        plugins.add(plugin);
        plugin.onEnable();
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] args = commandLine.trim().split("\\s+");
        for (JavaPlugin plugin : plugins) {
            Command command = plugin.getCommand(args[0].toLowerCase());
            if (command != null) {
                return command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
            }
        }
        return false;
    }

    public void disable() {
        // Plugins stay listed after onDisable, so dispatchCommand still runs their commands, where
        // Bukkit's PluginCommand refuses a disabled plugin with a CommandException.
        plugins.forEach(JavaPlugin::onDisable);
    }
}
