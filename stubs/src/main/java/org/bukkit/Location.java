/* Stand-in for Spigot 1.12.2's org.bukkit.Location: a point in a world. */
package org.bukkit;

/**
 * This stub holds no yaw or pitch, unlike Bukkit's Location.
 */
public class Location {
    private World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
