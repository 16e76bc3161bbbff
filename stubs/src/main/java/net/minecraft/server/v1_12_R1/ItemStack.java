/* Stand-in for the 1.12.2 server's net.minecraft.server.v1_12_R1.ItemStack: an item id and a count. */
package net.minecraft.server.v1_12_R1;

public class ItemStack {
    private final String id;
    private final int count;

    public ItemStack(String id, int count) {
        this.id = id;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
