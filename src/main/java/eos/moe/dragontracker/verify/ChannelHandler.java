/*
 * Runs the websocket verification exchange: sendLoginPacket sends the plugin code as a text frame,
 * and onMessage reads the pipe-separated reply, setting userId to 1 on success and printing its
 * text.
 */
package eos.moe.dragontracker.verify;

import eos.moe.dragontracker.DragonTracker;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

public class ChannelHandler {

    protected Channel channel;

    public void onMessage(String message) {
        // Replies take the form "status|text", so split[1] needs at least one pipe.
        String[] split = message.split("\\|");
        if (split[0].equals("success")) {
            DragonTracker.userId = 1;
        }
        DragonTracker.printMessage(split[1]);
    }

    public void sendLoginPacket() {
        sendPacket("gpscode:" + DragonTracker.pluginCode);
    }

    private ChannelFuture sendPacket(String text) {
        return channel.writeAndFlush(new TextWebSocketFrame(text));
    }

}
