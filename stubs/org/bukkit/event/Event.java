// Stand-in for Bukkit's API.
package org.bukkit.event;

/** An event. */
public abstract class Event {
}
