// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {

    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader loader;
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;

    // Reads plugin.yml and creates the main class with its name, data folder and commands.
    public static JavaPlugin load(Server server, File jar, File dataFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) description.get("name");
        plugin.dataFolder = dataFolder;
        plugin.loader = loader;
        ((Map<String, ?>) description.get("commands")).keySet().forEach(command -> plugin.commands.put(command, new Command()));
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public Logger getLogger() {
        // A plain named logger, where Bukkit's PluginLogger prefixes each message with the plugin
        // name in brackets.
        return Logger.getLogger(name);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            // A jar with no config.yml fails here with a NullPointerException, where Bukkit throws
            // IllegalArgumentException.
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Loads the file alone; Bukkit's reloadConfig also sets the jar's config.yml as defaults.
        config = new FileConfiguration(new File(dataFolder, "config.yml"));
    }
}
