/*
 * Connects as a WebSocket client to the verification server named by the VerifyServer config
 * entry, using a private one-thread Netty event loop, so the constructor returns before the
 * connection is up. After the handshake completes the login packet goes out, and the text of each
 * received frame is passed to onMessage; these two methods and the channel field are inherited
 * from ChannelHandler. serverStopped closes the channel and then shuts the loop down.
 */
package eos.moe.dragontracker.verify;

import eos.moe.dragontracker.DragonTracker;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientProtocolHandler;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

import java.net.URI;

public class VerifyTask extends ChannelHandler {

    /**
     * Used only for this connection; its one thread runs every callback below, and serverStopped
     * shuts it down.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);

    // 连接验证服务器, 不阻塞插件加载
    public VerifyTask() {
        URI uri = URI.create(DragonTracker.getInstance().getDataManager().getConfig().getString("VerifyServer", "ws://127.0.0.1:8849/"));
        new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                // Set during channel registration, before the connect finishes, so serverStopped
                // can also close a connection still in progress.
                channel = ch;
                ch.pipeline().addLast(new HttpClientCodec(), new HttpObjectAggregator(65536),
                        new WebSocketClientProtocolHandler(uri, WebSocketVersion.V13, null, false, new DefaultHttpHeaders(), 65536),
                        new SimpleChannelInboundHandler<TextWebSocketFrame>() {
                            @Override
                            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
                                // The WebSocket frame encoder is only in place after the upgrade,
                                // so the login waits for this event rather than for the channel
                                // becoming active.
                                if (evt == WebSocketClientProtocolHandler.ClientHandshakeStateEvent.HANDSHAKE_COMPLETE) {
                                    sendLoginPacket();
                                }
                            }

                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
                                onMessage(frame.text());
                            }
                        });
            }
        }).connect(uri.getHost(), uri.getPort()).addListener((ChannelFutureListener) future -> {
            // Only a failed initial connect is reported; a connection closed later is not reported
            // here.
            if (!future.isSuccess()) {
                DragonTracker.printVerifyMessage("无法连接验证服务器 " + uri + " : " + future.cause().getMessage());
            }
        });
    }

    public void serverStopped() {
        if (channel != null) {
            channel.close();
        }
        group.shutdownGracefully();
    }
}
