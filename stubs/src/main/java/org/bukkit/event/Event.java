/* Stand-in for Spigot 1.12.2's org.bukkit.event.Event: what the plugin manager hands to listeners. */
package org.bukkit.event;

/**
 * Unlike Bukkit, subclasses need no getHandlers().
 */
public abstract class Event {
}
