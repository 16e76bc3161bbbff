/*
 * Holds one waypoint: a key, label lines, a resource name, a location and two distances, all set
 * once by the constructor and only read afterwards through getters. The label list and the
 * Location are stored and returned as passed in, so a caller's later changes to them show through.
 */
package eos.moe.dragontracker.api;

import java.util.List;

import org.bukkit.Location;

public class Waypoint {
    private String key;
    private List<String> label;
    private String resource;
    private Location location;
    private int showDistance;
    private int clearDistance;

    public Waypoint(String key, List<String> label, String resource, Location location, int showDistance, int clearDistance) {
        this.key = key;
        this.label = label;
        this.resource = resource;
        this.location = location;
        this.showDistance = showDistance;
        this.clearDistance = clearDistance;
    }

    public String getKey() {
        return key;
    }

    public List<String> getLabel() {
        return label;
    }

    public String getResource() {
        return resource;
    }

    public Location getLocation() {
        return location;
    }

    public int getShowDistance() {
        return showDistance;
    }

    public int getClearDistance() {
        return clearDistance;
    }
}
