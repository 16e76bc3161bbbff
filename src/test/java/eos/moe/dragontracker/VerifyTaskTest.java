/*
 * Checks the licence check run at enable, twice. First against a LicenceServer on a free port,
 * whose answer must print the invalid-licence line and leave userId at 0. Then against a port
 * where nothing listens, which must print the connect error while the plugin still enables. await
 * is used because these lines can arrive after start returns.
 */
package eos.moe.dragontracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import standin.LicenceServer;

class VerifyTaskTest extends PluginTest {

    @Test
    void licenceServerRefusalIsPrintedAndUserStaysUnverified() throws Exception {
        Channel licence = LicenceServer.start(0);
        try {
            config("ws://127.0.0.1:8849/", "ws://127.0.0.1:" + ((InetSocketAddress) licence.localAddress()).getPort() + "/");
            start();
            await(() -> console().contains("§6[龙之导航] §a授权码无效，验证未通过"));
            assertEquals(0, DragonTracker.userId);
        } finally {
            licence.close();
            licence.eventLoop().parent().shutdownGracefully();
        }
    }

    @Test
    void unreachableLicenceServerIsReportedAndPluginStillEnables() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a free port with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        config("8849", String.valueOf(port));
        start();
        await(() -> console().stream().anyMatch(line -> line.startsWith("§6[龙之导航-验证] §c无法连接验证服务器 ws://127.0.0.1:" + port)));
        assertTrue(server.pluginManager.isPluginEnabled("DragonTracker"));
    }
}
