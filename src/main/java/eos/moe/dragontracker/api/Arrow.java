/*
 * Holds one arrow route: a key, an optional resource string, a clear distance and an ordered map
 * pairing one Location with another. The three constructors differ only in which fields they set.
 * Any field a constructor skips keeps its Java default, so resource is null and clearDistance is
 * zero. The map passed in is stored and handed back as the same instance, so caller and holder
 * share it.
 */
package eos.moe.dragontracker.api;

import java.util.LinkedHashMap;

import org.bukkit.Location;

public class Arrow {
    private String key;
    private String resource;
    private int clearDistance;
    /**
     * LinkedHashMap keeps insertion order, so iterating the pairs follows the order they were put;
     * a pair whose key equals an existing Location replaces that entry in place.
     */
    private LinkedHashMap<Location, Location> arrowList;

    public Arrow(String key, LinkedHashMap<Location, Location> arrowList, String resource, int clearDistance) {
        this.key = key;
        this.resource = resource;
        this.clearDistance = clearDistance;
        this.arrowList = arrowList;
    }

    public Arrow(String key, LinkedHashMap<Location, Location> arrowList, String resource) {
        this.key = key;
        this.resource = resource;
        this.arrowList = arrowList;
    }

    /**
     * resource stays null and clearDistance stays 0 with this constructor.
     */
    public Arrow(String key, LinkedHashMap<Location, Location> arrowList) {
        this.key = key;
        this.arrowList = arrowList;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getClearDistance() {
        return clearDistance;
    }

    public void setClearDistance(int clearDistance) {
        this.clearDistance = clearDistance;
    }

    public LinkedHashMap<Location, Location> getArrowList() {
        return arrowList;
    }

    public void setArrowList(LinkedHashMap<Location, Location> arrowList) {
        this.arrowList = arrowList;
    }
}
