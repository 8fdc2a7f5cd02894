/*
 * Puts a user online on a second device, a desktop client. It logs in through the test store to
 * get a session key, connects a Netty channel to the local IM server, sends one connect packet
 * naming the Windows platform, and blocks until the server lists that platform for the user.
 * Callers keep the object open as long as the device must stay online, and closing it closes the
 * channel before shutting down its single-thread event loop.
 */
package com.prideren.im.ui.main;

import com.prideren.im.host.Wait;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.parser.Client2ServerEncoder;
import com.prideren.shakesdk.protocol.parser.Server2ClientDecoder;
import com.prideren.shakesdk.protocol.proto.Connect;
import com.prideren.stub.StubServers;
import com.prideren.stub.StubStore;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.UUID;

/** The user's PC client: logged in (password 123456) and online on the IM server as a Windows device. */
final class PcClient implements AutoCloseable {

    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel channel;

    PcClient(String uid) throws Exception {
        StubStore.User user = StubServers.get().store.login(uid, "123456");
        channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Incoming packets are decoded and then ignored; the encoder turns
                        // outgoing packets into bytes.
                        ch.pipeline().addLast(new Server2ClientDecoder(status -> {
                        }), new Client2ServerEncoder());
                    }
                })
                .connect("127.0.0.1", StubServers.IM_PORT).sync().channel();
        channel.writeAndFlush(new Packet((byte) 1, (byte) 0, Connect.Client.newBuilder()
                .setUuid(UUID.randomUUID().toString()).setAid("1@" + user.sessionKey)
                .setPlatform(Connect.Platform.WINDOWS).setDeviceId("pc-" + uid).build().toByteArray())).sync();
        // The wait checks the server's view rather than the send, so the constructor returns only
        // once the login has taken effect.
        Wait.until("the PC online", () -> StubServers.get().im.onlinePlatforms(uid).contains(Connect.Platform.WINDOWS));
    }

    boolean online() {
        return channel.isActive();
    }

    @Override
    public void close() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully();
    }
}
