// Stand-in for Bukkit's API, and for a Minecraft server's start.
package org.bukkit;

import com.privatix.tetris.api.PrivatixGameEndEvent;
import java.util.List;
import java.util.Map;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The server; main starts it with the plug-in. */
public final class Bukkit {

    private static final PluginManager PLUGIN_MANAGER = new PluginManager();

    public static PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }

    /**
     * Bukkit has no such entry point: an argument -mcMMO or -Privatix leaves that plug-in out, and
     * each name:locale:score:outcome argument fires a game-end event.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        for (String name : List.of("mcMMO", "Privatix")) {
            if (!List.of(args).contains("-" + name)) {
                PLUGIN_MANAGER.enablePlugin(new JavaPlugin(name) { });
            }
        }
        Map<?, ?> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.get("main").toString()).getDeclaredConstructor().newInstance();
        PLUGIN_MANAGER.enablePlugin(plugin);
        for (String arg : args) {
            String[] game = arg.split(":");
            if (game.length == 4) {
                PLUGIN_MANAGER.callEvent(new PrivatixGameEndEvent(new Player(game[0], game[1]), Integer.parseInt(game[2]), game[3]));
            }
        }
        PLUGIN_MANAGER.disablePlugin(plugin);
    }
}
