// Stand-in for Bukkit's API.
package org.bukkit.event;

/** Has @EventHandler methods. */
public interface Listener {
}
