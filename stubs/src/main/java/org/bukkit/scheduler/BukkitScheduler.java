/* Stand-in for Spigot 1.12.2's BukkitScheduler: tasks run on the server's main thread when their tick comes,
   the asynchronous ones too, so that a run is the same every time. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private static class Task {
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private void schedule(Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(1, delay), period));
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
    }

    public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        schedule(task, 0, 0);
    }

    /**
     * Returns nothing, so unlike Spigot's BukkitTask there is no handle to cancel the timer with.
     */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, Runnable task, long delay, long period) {
        schedule(task, delay, period);
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.due > currentTick) continue;
            // A timer with period 0 runs once here, whereas Spigot repeats it every tick.
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
