/* Stand-in for Spigot 1.12.2's PluginManager: which plugins are enabled, and the listeners that events go to,
   in EventPriority order. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final Set<String> enabled = new HashSet<>();
    private final List<Object[]> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored, so registering works whether or not the plugin is enabled,
     * where Spigot throws for a disabled plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                handlers.add(new Object[]{listener, method, handler.priority()});
            }
        }
        handlers.sort(Comparator.comparing(h -> (Comparable) h[2]));
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    public void callEvent(Event event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
