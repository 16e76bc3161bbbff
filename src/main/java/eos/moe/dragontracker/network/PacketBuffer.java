/*
 * Wraps the server's packet serializer with named read and write methods for strings and Bukkit
 * item stacks. Item stacks are converted to and from the server's native form through
 * CraftItemStack copies.
 */
package eos.moe.dragontracker.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.server.v1_12_R1.PacketDataSerializer;

import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class PacketBuffer extends PacketDataSerializer {

    public PacketBuffer(ByteBuf bytebuf) {
        super(bytebuf);
    }

    public String readString() {
        return e(32767);
    }

    public ItemStack readItemStack() {
        return CraftItemStack.asBukkitCopy(k());
    }

    public void writeString(String value) {
        super.a(value);
    }

    public void writeItemStack(ItemStack itemStack) {
        super.a(CraftItemStack.asNMSCopy(itemStack));
    }
}
