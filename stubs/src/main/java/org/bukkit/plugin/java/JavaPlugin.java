// Stand-in for the Bukkit API, written for this project: only what the whowason plug-ins call.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private Path dataFolder;
    private URL defaultConfig;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server before {@link #onEnable()}; defaultConfig is the config.yml inside the jar, or null. */
    public final void init(Server server, Path dataFolder, URL defaultConfig, Logger logger) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.defaultConfig = defaultConfig;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() {
        return server;
    }

    public final Logger getLogger() {
        return logger;
    }

    /** Loads config.yml from the data folder on first use. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                config = new FileConfiguration(dataFolder.resolve("config.yml"), defaultConfig);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The command that this plug-in's plugin.yml declares, or null. */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
