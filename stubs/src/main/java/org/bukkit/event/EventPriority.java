/* Stand-in for Spigot 1.12.2's EventPriority: handlers run from LOWEST to HIGHEST. */
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST
}
