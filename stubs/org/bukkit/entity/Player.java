// Stand-in for Bukkit's API.
package org.bukkit.entity;

/** A player with a client locale. */
public class Player {

    private final String name;
    private final String locale;

    public Player(String name, String locale) {
        this.name = name;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public String getLocale() {
        return locale;
    }

    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }
}
