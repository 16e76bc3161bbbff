/* Stand-in for the licence server that DragonTracker's VerifyTask talks to: a websocket server on loopback that
   answers every login with a refusal. Start: java -cp stubs/target/server.jar standin.LicenceServer <port> */
package standin;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

import java.net.InetAddress;

public class LicenceServer {

    public static Channel start(int port) throws InterruptedException {
        return new ServerBootstrap().group(new NioEventLoopGroup(1)).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new WebSocketServerProtocolHandler("/"),
                                new SimpleChannelInboundHandler<TextWebSocketFrame>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
                                        System.out.println("验证请求: " + frame.text());
                                        ctx.writeAndFlush(new TextWebSocketFrame("fail|授权码无效，验证未通过"));
                                    }
                                });
                    }
                }).bind(InetAddress.getLoopbackAddress(), port).sync().channel();
    }

    public static void main(String[] args) throws InterruptedException {
        Channel channel = start(Integer.parseInt(args[0]));
        System.out.println("验证服务器 (替身) 已在 " + channel.localAddress() + " 上监听");
        channel.closeFuture().sync();
    }
}
