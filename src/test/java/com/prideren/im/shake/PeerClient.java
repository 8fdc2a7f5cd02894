/*
 * Logs a second account in over HTTP and then on its own socket, so tests can send to and receive
 * from the app under test. login() posts the encrypted form and reads the token, and connect()
 * uses that token twice: for the config request that yields the server address, and in the socket
 * login. A single Netty thread decodes incoming packets into a shared queue. On the test thread,
 * send(), receive() and the login check each block in next() for the packet type they expect. A
 * peer is only usable after login() returns and should be closed with try-with-resources so that
 * its thread stops.
 */
package com.prideren.im.shake;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.prideren.baselibrary.util.PwdEncryptUtil;
import com.prideren.im.api.entity.OutIamUserInfo;
import com.prideren.im.common.URL;
import com.prideren.im.host.Wait;
import com.prideren.shakesdk.http.HttpClient;
import com.prideren.shakesdk.http.HttpResponseListener;
import com.prideren.shakesdk.http.api.Api;
import com.prideren.shakesdk.http.api.RemoteConfigInfo;
import com.prideren.shakesdk.http.api.ResponseData;
import com.prideren.shakesdk.http.api.UrlUtil;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.parser.Client2ServerEncoder;
import com.prideren.shakesdk.protocol.parser.Server2ClientDecoder;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.shakesdk.protocol.proto.Connect;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.shakesdk.util.UUIDUtil;
import com.prideren.stub.StubServers;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A second user, connected the way the app connects: the HTTP login (password encrypted as the login screen does),
 * the config centre asked with the app's own HttpClient, then the socket with the app's own packet classes
 * (Packet, Client2ServerEncoder, Server2ClientDecoder, the proto messages): login with a uuid the server echoes,
 * send with its 0x85 result, every received message acknowledged.
 */
final class PeerClient implements AutoCloseable {

    /**
     * The server's username for this account; used in the socket device id and in timeout
     * messages.
     */
    final String uid;
    /**
     * The login token; it authenticates the config request and is sent after "1@" as the socket
     * login's aid.
     */
    final String sessionKey;
    /**
     * One event-loop thread is enough for the single channel; close() shuts it down.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    /**
     * Filled by the Netty thread and drained by next() on the test thread; it is unbounded, so the
     * event loop never waits on a slow test.
     */
    private final BlockingQueue<Packet> packets = new LinkedBlockingQueue<>();
    /**
     * Stays null until connect() succeeds, which is why close() checks it.
     */
    private Channel channel;

    private PeerClient(String uid, String sessionKey) {
        this.uid = uid;
        this.sessionKey = sessionKey;
    }

    /** logs the seeded user in (password 123456) and connects */
    static PeerClient login(String account) throws Exception {
        // Each value is URL-encoded, so characters such as '+' produced by the password encryption
        // survive the form body.
        String form = "account=" + encode(account)
                + "&password=" + encode(PwdEncryptUtil.encryptString("YOUR_PASSWORD_ENCRYPT_KEY", "123456"))
                + "&deviceId=peer-" + account + "&appId=YOUR_APP_ID";
        JsonObject answer = post(StubServers.API_BASE + "api/user/login", form);
        // Any code other than "0" fails the test and shows the whole answer.
        if (!"0".equals(answer.get("code").getAsString())) {
            throw new AssertionError("login refused: " + answer);
        }
        // Only the data object is mapped; its username and token become the peer's identity.
        OutIamUserInfo info = new Gson().fromJson(answer.get("data"), OutIamUserInfo.class);
        PeerClient peer = new PeerClient(info.user.username, info.token);
        // Connecting before returning means every PeerClient a caller holds is already logged in
        // on the socket.
        peer.connect();
        return peer;
    }

    private void connect() throws Exception {
        // Bridges the callback-style HttpClient to a value the test thread can wait on with a
        // limit.
        CompletableFuture<String> config = new CompletableFuture<>();
        HttpClient.request(Collections.singletonMap("appId", URL.APPID), UrlUtil.getUrl(Api.CONFIG), "get", sessionKey,
                new HttpResponseListener() {
                    @Override
                    public void onResponse(String msg) {
                        config.complete(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        config.completeExceptionally(new AssertionError("config centre: " + msg));
                    }
                });
        // get() throws a TimeoutException when no answer comes within the limit, and wraps the
        // AssertionError from onError in an ExecutionException.
        ResponseData<RemoteConfigInfo> answer = new Gson().fromJson(config.get(Wait.LIMIT_MILLIS, TimeUnit.MILLISECONDS),
                new TypeToken<ResponseData<RemoteConfigInfo>>() {
                }.getType());
        // servAddr may list several host:port pairs; only the first is used, so
        // "hostA:7000,hostB:7001" gives host "hostA" and port 7000.
        String[] address = answer.getData().getServAddr().split(",")[0].split(":");
        // sync() blocks until the TCP connect finishes and rethrows its failure.
        channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // The decoder turns bytes into Packets and the encoder does the reverse
                        // for writes; the last handler only sees decoded packets.
                        ch.pipeline().addLast(new Server2ClientDecoder(status -> {
                        }), new Client2ServerEncoder(), new SimpleChannelInboundHandler<Packet>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
                                // Every packet is queued whatever its type; next() does the
                                // filtering.
                                packets.add(packet);
                            }
                        });
                    }
                })
                .connect(address[0], Integer.parseInt(address[1])).sync().channel();
        // A fresh uuid per login lets the check below tell this login's reply from any other.
        String uuid = UUIDUtil.uuid();
        write(1, Connect.Client.newBuilder().setUuid(uuid).setAid("1@" + sessionKey)
                .setPlatform(Connect.Platform.ANDROID).setDeviceId("peer-" + uid).build().toByteArray());
        // Any packet that arrives before the 0x81 reply is discarded.
        Packet reply = next((byte) 0x81);
        // The login fails if the status is non-zero or if the echoed body differs from the uuid
        // that was sent.
        if (reply.getStatus() != 0 || !uuid.equals(new String(reply.getBody(), StandardCharsets.UTF_8))) {
            throw new AssertionError("socket login refused, status " + reply.getStatus());
        }
    }

    /** sends a text to the session (server form, e.g. p@10001_10002) and returns the server's result */
    Chat.SendRes send(String sessionId, String text) throws Exception {
        // Type 5 with a new uuid on each call; the content is always plain text.
        write(5, Chat.Send.newBuilder().setUuid(UUIDUtil.uuid()).setSessionId(sessionId)
                .setContent(Data.Content.newBuilder().setType(Data.Content.Type.TXT).setValue(text))
                .build().toByteArray());
        // Because next() drops other types, a message delivered to this user while it waits for
        // the 0x85 result is lost to a later receive().
        return Chat.SendRes.parseFrom(next((byte) 0x85).getBody());
    }

    /** the next message delivered to this user, acknowledged as the app does */
    Chat.Rev receive() throws Exception {
        Chat.Rev rev = Chat.Rev.parseFrom(next((byte) 5).getBody());
        // Acks with the delivered msgId and read set to 0 before returning, so the server sees the
        // message handled.
        write(0x85, Chat.RevAck.newBuilder().setMsgId(rev.getMsgId()).setRead(0).build().toByteArray());
        return rev;
    }

    /** the next packet of that type within Wait.LIMIT_MILLIS; other packets in between are dropped */
    private Packet next(byte type) throws InterruptedException {
        // The deadline is fixed once, so packets of the wrong type cannot extend the total wait
        // beyond the limit.
        long end = System.currentTimeMillis() + Wait.LIMIT_MILLIS;
        for (long left = Wait.LIMIT_MILLIS; left > 0; left = end - System.currentTimeMillis()) {
            Packet packet = packets.poll(left, TimeUnit.MILLISECONDS);
            // A null from poll means the remaining time ran out; the loop condition then ends the
            // search.
            if (packet != null && packet.getType() == type) {
                return packet;
            }
        }
        throw new AssertionError(uid + " got no packet of type " + type);
    }

    private void write(int type, byte[] body) {
        // writeAndFlush is not awaited, so a write failure shows up only as a missing reply in
        // next().
        channel.writeAndFlush(new Packet((byte) type, (byte) 0, body));
    }

    @Override
    public void close() {
        if (channel != null) {
            // Waits for the socket to close before the event loop is shut down.
            channel.close().syncUninterruptibly();
        }
        // Zero quiet period and a one-second cap keep a test's teardown short.
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }

    private static JsonObject post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body must be fully written and the stream closed before getInputStream() sends the
        // request and reads the answer.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // An error status makes getInputStream() throw, so a refused request fails the test here.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read() returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        // The answer has to be a JSON object, or getAsJsonObject() throws.
        return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value, "UTF-8");
    }
}
