/*
 * Holds one waypoint: key, world, coordinates, image, label lines, a show distance and a clear
 * distance. It can also carry a message for players in another world. Waypoints load from config
 * or from values, can be copied under a new key, and serialise to a packet per player.
 */
package eos.moe.dragontracker.data;

import eos.moe.dragontracker.network.PacketBuffer;

import io.netty.buffer.Unpooled;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class WaypointData {
    private String key;
    private double x;
    private double y;
    private double z;
    /**
     * Shown by the to-command, with colour codes converted, when the player is not in this
     * waypoint's world.
     */
    private String worldMessage;
    private String worldName;
    private String resource;
    private List<String> label;
    /**
     * Filled from the showDistance argument.
     */
    private int distance;
    private int clearDistance;

    /**
     * Config "distance" becomes the show distance, and "worldMessage" is only set by this
     * constructor.
     */
    public WaypointData(String key,ConfigurationSection section){
        this(
                key,
                section.getStringList("label"),
                section.getString("resource"),
                section.getString("world"),
                section.getDouble("x"),
                section.getDouble("y"),
                section.getDouble("z"),
                section.getInt("clearDistance"),
                section.getInt("distance")
        );
        this.worldMessage = section.getString("worldMessage");
    }

    public WaypointData(String key, List<String> label, String resource, String world, double x, double y, double z, int clearDistance, int showDistance){
        this.key = key;
        this.worldName = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.resource = resource;
        this.label = label;
        this.clearDistance = clearDistance;
        this.distance = showDistance;
    }

    /**
     * The copy shares this label list and has no world message.
     */
    public WaypointData copy(String key){
        return new WaypointData(key, this.label, this.resource, this.worldName,this.x,this.y,this.z,this.clearDistance,this.distance);
    }

    /**
     * Layout: key, label count, labels, resource (or the text "null"), world (or the player's
     * world), x, y, z, then distance before clearDistance.
     */
    public PacketBuffer getPacket(Player player){
        PacketBuffer packetBuffer = new PacketBuffer(Unpooled.buffer());
        packetBuffer.writeString(key);
        packetBuffer.writeInt(label.size());
        label.forEach(packetBuffer::writeString);
        packetBuffer.writeString(resource == null ? "null" : resource);
        packetBuffer.writeString(worldName == null ? player.getWorld().getName() : worldName);
        packetBuffer.writeDouble(x);
        packetBuffer.writeDouble(y);
        packetBuffer.writeDouble(z);
        packetBuffer.writeInt(distance);
        packetBuffer.writeInt(clearDistance);
        return packetBuffer;
    }

    public String getKey() {
        return key;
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

    public String getWorldMessage() {
        return worldMessage;
    }

    public String getWorldName() {
        return worldName;
    }

    public String getResource() {
        return resource;
    }

    public List<String> getLabel() {
        return label;
    }

    public int getDistance() {
        return distance;
    }

    public int getClearDistance() {
        return clearDistance;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public void setWorldMessage(String worldMessage) {
        this.worldMessage = worldMessage;
    }

    public void setWorldName(String worldName) {
        this.worldName = worldName;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setClearDistance(int clearDistance) {
        this.clearDistance = clearDistance;
    }
}
