/* Stand-in for the 1.12.2 server's PacketDataSerializer: a ByteBuf around the one it is given, with the
   protocol's VarInt-prefixed UTF-8 strings and item stacks. */
package net.minecraft.server.v1_12_R1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf {

    public PacketDataSerializer(ByteBuf buf) {
        super(buf);
    }

    public PacketDataSerializer a(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 32767) {
            throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max 32767)");
        }
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String e(int max) {
        int length = readVarInt();
        if (length > max * 4 || length < 0) {
            throw new DecoderException("The received encoded string buffer length is not allowed: " + length);
        }
        String value = toString(readerIndex(), length, StandardCharsets.UTF_8);
        readerIndex(readerIndex() + length);
        if (value.length() > max) {
            throw new DecoderException("The received string length is longer than maximum allowed (" + value.length() + " > " + max + ")");
        }
        return value;
    }

    /**
     * Reads the item as a string id and a count byte, whereas the server's class reads a short
     * item id, a count byte, a damage short and an NBT tag; a(ItemStack) below writes the same
     * reduced form.
     */
    public ItemStack k() {
        return new ItemStack(e(32767), readByte());
    }

    public PacketDataSerializer a(ItemStack item) {
        a(item.getId());
        writeByte(item.getCount());
        return this;
    }

    private void writeVarInt(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int i = 0; ; i += 7) {
            byte b = readByte();
            value |= (b & 127) << i;
            if ((b & 128) == 0) return value;
            if (i >= 28) throw new DecoderException("VarInt too big");
        }
    }
}
