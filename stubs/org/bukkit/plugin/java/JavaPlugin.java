// Stand-in for Bukkit's API.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** A plug-in named by its plugin.yml; -Dbukkit.plugins moves its folder. */
public abstract class JavaPlugin {

    private final String name;
    private FileConfiguration config;

    protected JavaPlugin() {
        this(new Yaml().<Map<?, ?>>load(JavaPlugin.class.getResourceAsStream("/plugin.yml")).get("name").toString());
    }

    protected JavaPlugin(String name) {
        this.name = name;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public void saveDefaultConfig() {
        Path file = Path.of(System.getProperty("bukkit.plugins", "plugins"), name, "config.yml");
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.copy(getClass().getResourceAsStream("/config.yml"), file);
            }
            // Unlike Bukkit, saving the default also loads the config; getConfig stays null until
            // then, where Bukkit loads it on first use.
            config = new FileConfiguration(new Yaml().load(Files.readString(file)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
