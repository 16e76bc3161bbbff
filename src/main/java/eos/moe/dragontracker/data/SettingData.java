/*
 * Records a path as a chain of segments, each new location joined to the one before. saveToList
 * turns it into lines in the "world<->x,y,z<->x,y,z" shape that ArrowPointData reads.
 */
package eos.moe.dragontracker.data;

import eos.moe.dragontracker.util.NumberUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class SettingData {
    public String key;
    private Location lastLocation;
    private List<AbstractMap.SimpleEntry<Location,Location>> list;

    public SettingData(String key,Location location){
        this.list = new ArrayList<>();
        this.key = key;
        this.lastLocation = location;
    }

    /**
     * E.g. starting at A, adding B then C gives segments A→B and B→C.
     */
    public void addLocation(Location location){
        list.add(new AbstractMap.SimpleEntry<>(lastLocation,location));
        this.lastLocation = location;
    }

    public List<String> saveToList(){
        List<String> list = new ArrayList<>();
        this.list.forEach((tuple)->{
            // The world name is taken from the segment's start location only.
            list.add(tuple.getKey().getWorld().getName() + "<->" + NumberUtil.locationToStr(tuple.getKey()) + "<->" + NumberUtil.locationToStr(tuple.getValue()));
        });
        return list;
    }

}
