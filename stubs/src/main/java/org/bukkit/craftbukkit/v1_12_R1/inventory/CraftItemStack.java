/* Stand-in for CraftBukkit 1.12.2's CraftItemStack: turns Bukkit item stacks into the server's own and back. */
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;

/**
 * Null input throws here; CraftBukkit's asNMSCopy returns the empty stack instead.
 */
public final class CraftItemStack {

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack item) {
        return new ItemStack(item.getId(), item.getCount());
    }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
        return new net.minecraft.server.v1_12_R1.ItemStack(item.getType(), item.getAmount());
    }
}
