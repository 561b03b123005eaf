/*
 * Drives PrivatixMMO on the stub server: setUp points the plugin folder at a fresh temporary
 * directory and enables mcMMO, start writes a YAML config and enables the plug-in over it, and
 * play fires a game-end event and returns what reached the player. Assertions check that message
 * or the lines caught from the PrivatixMMO logger. play returns null whenever no enabled plug-in
 * answers the event.
 */
package com.privatix.mmo;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privatix.tetris.api.PrivatixGameEndEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Test;

/** Runs PrivatixMMO on the stand-in server with mcMMO. */
public class PrivatixMMOTest {

    private static final JavaPlugin MCMMO = new JavaPlugin("mcMMO") { };
    /**
     * Held in a static field because java.util.logging keeps loggers only weakly, so the filter
     * set in setUp could otherwise be lost with a collected logger.
     */
    private static final Logger LOGGER = Logger.getLogger("PrivatixMMO");
    /**
     * Static so it outlives each test instance, letting start disable the previous test's plug-in
     * and drop its listener.
     */
    private static PrivatixMMO plugin;
    private final PluginManager manager = Bukkit.getPluginManager();
    private final StringBuilder log = new StringBuilder();
    private Path config;

    @Before
    public void setUp() throws Exception {
        Path folder = Files.createTempDirectory("plugins");
        System.setProperty("bukkit.plugins", folder.toString());
        config = folder.resolve("PrivatixMMO/config.yml");
        // The filter records every message and still returns true, so records are printed as well;
        // each setUp replaces the previous filter with one feeding this test's log.
        LOGGER.setFilter(r -> log.append(r.getMessage() + "\n") != null);
        manager.enablePlugin(MCMMO);
    }

    /** Starts PrivatixMMO anew over this config, or over none. */
    private void start(String yaml) throws Exception {
        if (yaml != null) {
            Files.createDirectories(config.getParent());
            Files.writeString(config, yaml);
        }
        if (plugin != null) {
            // Without this the old listener would stay registered and answer events alongside the
            // new one.
            manager.disablePlugin(plugin);
        }
        plugin = new PrivatixMMO();
        manager.enablePlugin(plugin);
    }

    /** Returns what a game sends its player; locale "" is null, null throws. */
    private String play(String locale, int score, String outcome) throws Exception {
        // A one-element array lets the anonymous player store the message; it stays null if
        // nothing is sent.
        String[] sent = {null};
        manager.callEvent(new PrivatixGameEndEvent(new Player("Steve", locale) {
            @Override
            public String getLocale() {
                return locale.isEmpty() ? null : locale;
            }

            @Override
            public void sendMessage(String message) {
                sent[0] = message;
            }
        }, score, outcome));
        return sent[0];
    }

    @Test
    public void enableAndDisable() throws Exception {
        start(null);
        assertTrue(play("en", 900, "WIN").contains("+4 XP")); // the comment's example
        start("xp-max: 1");
        assertTrue(Files.readString(config).equals("xp-max: 1"));
        manager.disablePlugin(plugin);
        assertTrue(log.toString().endsWith("disabled.\n"));
        assertNull(play("en", 900, "WIN"));
    }

    @Test
    public void skillPool() throws Exception {
        start("skills: [' mining ', Woodcutting, MINING, FOO, '']");
        // Expects entries trimmed, upper-cased and de-duplicated in first-seen order, with unknown
        // and blank ones dropped.
        assertTrue(log.indexOf("skills: [MINING, WOODCUTTING]\n") > 0);
        start("skills: [FOO]");
        assertTrue(log.indexOf("skills: [MINING]\n") > 0);
    }

    @Test
    public void reward() throws Exception {
        start("lose-multiplier: 2\nxp-min: 5\nxp-max: 20");
        assertTrue(play("en", 900, "LOSE").contains("+6 XP"));
        assertTrue(play("en", -900, "WIN").contains("+5 XP §7(score 0)"));
        manager.callEvent(new PrivatixGameEndEvent(null, 900, "WIN"));
        assertTrue(log.indexOf("Failed") < 0);
        start("xp-min: 10\nxp-max: 5");
        assertTrue(play("en", 900, "WIN").contains("+5 XP"));
        start("xp-max: 0");
        assertNull(play("en", 900, "WIN"));
    }

    @Test
    public void message() throws Exception {
        start("skills: [MINING]\nskill-names: {MINING: 採掘}");
        assertTrue(play("ja_JP", 900, "WIN").endsWith("! §e採掘 §fが §a+4 XP §7(スコア 900)"));
        String en = "! §eMining §f§a+4 XP §7(score 900)";
        assertTrue(play("en_us", 900, "WIN").endsWith(en));
        assertTrue(play("", 900, "WIN").endsWith(en));
        assertTrue(play(null, 900, "WIN").contains("採掘"));
    }

    @Test
    public void withoutMcMMO() throws Exception {
        // With mcMMO removed, the ExperienceAPI stub throws NoClassDefFoundError, so skills cannot
        // be checked and granting fails.
        manager.disablePlugin(MCMMO);
        start("skills: [foo]");
        assertTrue(log.indexOf("mcMMO).\nPrivatix (") >= 0);
        assertTrue(log.indexOf("skills: [FOO]\n") > 0);
        assertNull(play("en", 900, "WIN"));
        assertTrue(log.indexOf("Failed to grant mcMMO XP (FOO)") > 0);
    }
}
