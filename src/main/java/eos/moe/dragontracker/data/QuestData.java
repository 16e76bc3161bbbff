/*
 * Holds one quest entry with a key, display name, content lines and a priority. It is built from a
 * config section or from values, and can be cloned. It writes a packet of key, name and lines.
 */
package eos.moe.dragontracker.data;

import eos.moe.dragontracker.network.PacketBuffer;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class QuestData {
    private String key;
    private String questName;
    private List<String> questContent;
    private int priority;

    /**
     * Priority stays 0 with this constructor.
     */
    public QuestData(String key,String questName,List<String> text){
        this.key = key;
        this.questName = questName;
        this.questContent = text;
    }

    /**
     * Reads "name", "content" and "priority"; a missing content list comes back empty from Bukkit,
     * and a missing priority reads as 0.
     */
    public QuestData(String key,ConfigurationSection section){
        this.key = key;
        this.questName = section.getString("name");
        this.questContent = section.getStringList("content");
        this.priority = section.getInt("priority");
    }

    public QuestData(String key,String questName,List<String> text,int priority){
        this.key = key;
        this.questName = questName;
        this.questContent = text;
        this.priority = priority;
    }

    /**
     * The content list is copied, so editing the clone's lines leaves this entry's lines
     * unchanged.
     */
    @Override
    public QuestData clone(){

        return new QuestData(this.key, this.questName, new ArrayList<>(this.questContent),this.priority);
    }

    /**
     * Layout: key, name, line count, then each line; priority is not written.
     */
    public PacketBuffer getPacket(){
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
        buffer.writeString(key);
        buffer.writeString(questName);
        buffer.writeInt(questContent.size());
        for (String c : questContent){
            buffer.writeString(c);
        }
        return buffer;
    }

    @Override
    public String toString() {
        // Priority is left out of the text.
        return "QuestData{" +
                "key='" + key + '\'' +
                ", questName='" + questName + '\'' +
                ", questContent=" + Arrays.toString(questContent.toArray()) +
                '}';
    }

    public void setQuestContent(List<String> questContent) {
        this.questContent = questContent;
    }

    public String getKey() {
        return key;
    }

    public String getQuestName() {
        return questName;
    }

    public List<String> getQuestContent() {
        return questContent;
    }

    public int getPriority() {
        return priority;
    }
}
