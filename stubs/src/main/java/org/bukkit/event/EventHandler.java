/* Stand-in for Spigot 1.12.2's @EventHandler: marks a listener method and its priority. */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    /**
     * Bukkit's annotation also has ignoreCancelled; this stub lacks it.
     */
    EventPriority priority() default EventPriority.NORMAL;
}
