/* Stand-in for MangoQuest's QuestObjectDeliverItem: items to bring to an NPC. */
package me.Cutiemango.MangoQuest.questobject.objects;

import me.Cutiemango.MangoQuest.questobject.NumerableObject;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.inventory.ItemStack;

public class QuestObjectDeliverItem extends NumerableObject {
    private final ItemStack item;
    private final NPC targetNPC;

    public QuestObjectDeliverItem(ItemStack item, NPC targetNPC) {
        super("交付 " + item.getAmount() + " 个 " + item.getType() + " 给 " + targetNPC.getName(), item.getAmount());
        this.item = item;
        this.targetNPC = targetNPC;
    }

    public ItemStack getItem() {
        return item;
    }

    public NPC getTargetNPC() {
        return targetNPC;
    }
}
