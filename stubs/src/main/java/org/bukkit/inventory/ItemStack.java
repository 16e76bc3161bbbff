/* Stand-in for Spigot 1.12.2's org.bukkit.inventory.ItemStack: an item type and an amount. */
package org.bukkit.inventory;

public class ItemStack {
    private final String type;
    private final int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * Returns a String here; Bukkit returns a Material.
     */
    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
