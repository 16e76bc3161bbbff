/*
 * Holds a named set of arrow segments, each a start and end location, together with an image name
 * and a clear distance. Segments load from config lines shaped "world<->x,y,z<->x,y,z". getPacket
 * writes the whole set into one buffer for a given player.
 */
package eos.moe.dragontracker.data;

import eos.moe.dragontracker.network.PacketBuffer;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class ArrowPointData {
    private String key;
    /**
     * Keeps insertion order, so segments go out in config order; a repeated start location
     * replaces the earlier end but keeps its place.
     */
    private LinkedHashMap<Location,Location> arrowList;
    private String resource;
    private int clearDistance;
    /**
     * Starts with no segments, a null resource and clearDistance 0.
     */
    public ArrowPointData(String key){
        this.key = key;
        arrowList = new LinkedHashMap<>();
    }

    public ArrowPointData(String key, ConfigurationSection section){
        this.key = key;
        clearDistance = section.getInt("clearDistance");
        resource = section.getString("resource");
        List<String> location = section.getStringList("location");
        arrowList = new LinkedHashMap<>();
        // E.g. "world<->1,64,2<->5,64,2" maps (1,64,2) to (5,64,2); a malformed line is printed
        // with its key and skipped while the other lines still load, and an unknown world leaves
        // the locations with a null world.
        location.forEach((line)->{
            String[] slice = line.split("<->");
            try{
                World world = Bukkit.getWorld(slice[0]);
                Location l1 = parseLocation(world,slice[1]);
                Location l2 = parseLocation(world,slice[2]);
                arrowList.put(l1,l2);
            }catch (Exception e){
                e.printStackTrace();
                Bukkit.getConsoleSender().sendMessage("§c[DragonTracker] 错误 -> " + key + " : " + line);
            }
        });
    }

    /**
     * The copy holds the same map object as this one, so a change to either one's segments shows
     * in both.
     */
    public ArrowPointData copy(String key){
        ArrowPointData data = new ArrowPointData(key);
        data.arrowList = this.arrowList;
        data.resource = this.resource;
        data.clearDistance = this.clearDistance;
        return data;
    }

    private Location parseLocation(World world,String str){
        String[] slice = str.split(",");
        // Needs at least three comma-separated numbers; any after the third are ignored.
        return new Location(world,Double.parseDouble(slice[0]),Double.parseDouble(slice[1]),Double.parseDouble(slice[2]));
    }

    /**
     * Layout: key, resource (or "arrow.png"), clearDistance, segment count, then per segment the
     * start's world name and six doubles; a start with no world is sent with the player's world.
     */
    public PacketBuffer getPacket(Player player){
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(key);
        packetBuffer.writeString(resource == null ? "arrow.png" : resource);
        packetBuffer.writeInt(clearDistance);
        packetBuffer.writeInt(arrowList.size());
        arrowList.forEach((k,v)->{
            packetBuffer.writeString(k.getWorld() == null ? player.getWorld().getName() : k.getWorld().getName());
            packetBuffer.writeDouble(k.getX());
            packetBuffer.writeDouble(k.getY());
            packetBuffer.writeDouble(k.getZ());
            packetBuffer.writeDouble(v.getX());
            packetBuffer.writeDouble(v.getY());
            packetBuffer.writeDouble(v.getZ());
        });
        return packetBuffer;
    }

    public String getKey() {
        return key;
    }

    public LinkedHashMap<Location, Location> getArrowList() {
        return arrowList;
    }

    public String getResource() {
        return resource;
    }

    public int getClearDistance() {
        return clearDistance;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setArrowList(LinkedHashMap<Location, Location> arrowList) {
        this.arrowList = arrowList;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setClearDistance(int clearDistance) {
        this.clearDistance = clearDistance;
    }
}
