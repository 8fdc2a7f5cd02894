// Replaces the IM back end the app's shakesdk client speaks to: the config centre (HTTP, 127.0.0.1:18082/shake/center)
// and the socket server (netty, 127.0.0.1:18083) with the app's own packet protocol, framed by the app's own
// Client2ServerDecoder/Server2ClientEncoder and carrying the app's protobuf messages (Chat, Connect, Push, MsgRemind,
// Session, YlMeeting). Login by the session key the HTTP API issued, heartbeat, chat delivery to every connection of the
// receivers, acks, offline messages per user, read receipts and the server-initiated pushes (methods below).
package com.prideren.stub;

import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.parser.Client2ServerDecoder;
import com.prideren.shakesdk.protocol.parser.Server2ClientEncoder;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.shakesdk.protocol.proto.Connect;
import com.prideren.shakesdk.protocol.proto.Data;
import com.prideren.shakesdk.protocol.proto.MsgRemind;
import com.prideren.shakesdk.protocol.proto.Push;
import com.prideren.shakesdk.protocol.proto.Session;
import com.prideren.shakesdk.protocol.proto.YlMeeting;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ImServer {

    public static final String CONFIG_PATH = "/shake/center/api/conf/setting.do";
    public static final String LOGOUT_PATH = "/shake/http/api/user/logout.do";

    static final byte LOGIN = 1;
    static final byte HEARTBEAT = 3;
    static final byte CHAT = 5;
    static final byte PUSH = 6;
    static final byte READ = 7;
    static final byte READ_STATUS = 8;
    static final byte SESSION_TOP = 10;
    static final byte DEVICES = 17;
    static final byte REMIND = 18;
    static final byte SESSION_DEL = 20;
    static final byte UPGRADE = 32;
    static final byte MEETING = 33;
    static final byte RESPONSE = (byte) 0x80;
    /** status byte: the session key is no longer valid (ErrorStatusProcessor: 5, 16, 17) */
    public static final int STATUS_SESSION_INVALID = 5;
    /** status byte: the sender may not use the session (not in the group); the body is the refused Chat.Rev */
    public static final int STATUS_NOT_IN_SESSION = 10;

    /** one logged-in connection */
    public static class Conn {
        public final Channel channel;
        public final StubStore.User user;
        public final Connect.Platform platform;
        public final String deviceId;

        Conn(Channel channel, StubStore.User user, Connect.Platform platform, String deviceId) {
            this.channel = channel;
            this.user = user;
            this.platform = platform;
            this.deviceId = deviceId;
        }
    }

    /** a stored chat message; unreadBy holds the receivers that have not read it yet */
    public static class Message {
        public final long msgId;
        public final String uuid;
        public final String sessionId;
        public final String sender;
        public final Data.Content content;
        public final long time;
        public final long seq;
        public final Set<String> unreadBy = new LinkedHashSet<>();

        Message(long msgId, String uuid, String sessionId, String sender, Data.Content content, long time, long seq) {
            this.msgId = msgId;
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.sender = sender;
            this.content = content;
            this.time = time;
            this.seq = seq;
        }
    }

    private final StubStore store;
    private final int configPort;
    private final int socketPort;
    private HttpServer config;
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel serverChannel;

    private final Map<String, Set<Conn>> online = new ConcurrentHashMap<>();
    private final Map<Channel, Conn> byChannel = new ConcurrentHashMap<>();
    private final AtomicLong nextMsgId = new AtomicLong(1000000);
    private final AtomicLong nextPushId = new AtomicLong(5000000);
    /** by session id: its messages in order */
    private final Map<String, List<Message>> sessions = new HashMap<>();
    /** by uid: messages sent to the user that no connection of the user acknowledged yet, by msg id */
    private final Map<String, TreeMap<Long, Message>> pending = new HashMap<>();
    /** by uid: unread counts by session id */
    private final Map<String, Map<String, Integer>> unread = new HashMap<>();
    /** by uid: pinned session ids; muted session ids ("" = all) with the device they were muted on */
    private final Map<String, Set<String>> tops = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> mutes = new ConcurrentHashMap<>();
    /** by uid: by session id, the last message id the user cleared from their history */
    private final Map<String, Map<String, Long>> cleared = new HashMap<>();
    /** the heartbeat period the config centre hands out; heartbeats received; false: they go unanswered */
    public volatile int heartbeatSeconds = 30;
    public final AtomicInteger heartbeats = new AtomicInteger();
    public volatile boolean answerHeartbeats = true;

    public ImServer(StubStore store, int configPort, int socketPort) {
        this.store = store;
        this.configPort = configPort;
        this.socketPort = socketPort;
    }

    public void start() throws IOException {
        config = Http.start("stub-im-config", configPort, this::handleConfig);
        boss = new NioEventLoopGroup(1, new DefaultThreadFactory("stub-im-boss", true));
        workers = new NioEventLoopGroup(2, new DefaultThreadFactory("stub-im", true));
        serverChannel = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Client2ServerDecoder(status -> {
                        }), new Server2ClientEncoder(), new PacketHandler());
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), socketPort).syncUninterruptibly().channel();
    }

    public void stop() {
        Http.stop(config);
        if (serverChannel != null) {
            serverChannel.close().syncUninterruptibly();
            boss.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
            workers.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
        }
    }

    // ---- config centre ----

    private void handleConfig(HttpExchange exchange) throws IOException {
        if (!Http.path(exchange).equals(CONFIG_PATH)) {
            Http.json(exchange, 404, Collections.singletonMap("code", "404"));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (store.userBySession(exchange.getRequestHeaders().getFirst("sessionKey")) == null) {
            answer.put("code", "403");
            answer.put("msg", "session expired");
        } else {
            Map<String, String> data = new LinkedHashMap<>();
            data.put("servAddr", "127.0.0.1:" + socketPort);
            data.put("heartBeatTimeSecond", String.valueOf(heartbeatSeconds));
            data.put("msgTimeOut", "30");
            data.put("maxMsgResendTimes", "3");
            data.put("maxMsgResendTimeLimit", "60");
            data.put("imgAppThumbnailSize", "240x320");
            data.put("imgPcThumbnailSize", "240x320");
            data.put("groupMemberMax", "500");
            data.put("reconnTime", "5,10,20");
            answer.put("code", "0");
            answer.put("data", data);
        }
        Http.json(exchange, 200, answer);
    }

    /** GET LOGOUT_PATH?aid=1@uid&platform=2&deviceId=..: the device goes offline (the app ignores the answer) */
    Object logout(ApiServer.Request request) {
        String aid = request.param("aid");
        String uid = aid == null ? null : aid.substring(aid.lastIndexOf('@') + 1);
        String deviceId = request.param("deviceId");
        for (Conn conn : connections(uid)) {
            if (deviceId == null || deviceId.equals(conn.deviceId)) {
                conn.channel.close();
            }
        }
        return ApiServer.Reply.json(Collections.singletonMap("code", "0"));
    }

    // ---- socket ----

    private class PacketHandler extends SimpleChannelInboundHandler<Packet> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Packet packet) throws Exception {
            Conn conn = byChannel.get(ctx.channel());
            byte type = packet.getType();
            if (type == HEARTBEAT) {
                heartbeats.incrementAndGet();
                if (answerHeartbeats) {
                    ctx.writeAndFlush(new Packet((byte) (HEARTBEAT | RESPONSE), (byte) 0, null));
                }
            } else if (type == LOGIN) {
                login(ctx.channel(), Connect.Client.parseFrom(packet.getBody()));
            } else if (conn == null) {
                ctx.writeAndFlush(new Packet((byte) (type | RESPONSE), (byte) STATUS_SESSION_INVALID, null));
            } else if (type == CHAT) {
                send(conn, Chat.Send.parseFrom(packet.getBody()));
            } else if (type == (byte) (CHAT | RESPONSE)) {
                Chat.RevAck ack = Chat.RevAck.parseFrom(packet.getBody());
                Message read = ack(conn.user.uid, ack.getMsgId());
                if (read != null && ack.getRead() == 1) {
                    read(conn.user.uid, read.sessionId, read.msgId, conn);
                }
            } else if (type == READ) {
                Chat.Read read = Chat.Read.parseFrom(packet.getBody());
                read(conn.user.uid, read.getSessionId(), read.getMsgId(), conn);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Conn conn = byChannel.remove(ctx.channel());
            if (conn != null) {
                connections(conn.user.uid).remove(conn);
                pushDevicesOnline(conn.user.uid);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            System.err.println("[stub-im] " + cause);
            ctx.close();
        }
    }

    /** aid is "1@<session key>"; a reply 0x81 echoing the uuid logs the connection in, status 5 refuses it */
    private void login(Channel channel, Connect.Client client) {
        String aid = client.getAid();
        StubStore.User user = store.userBySession(aid.substring(aid.lastIndexOf('@') + 1));
        if (user == null) {
            channel.writeAndFlush(new Packet((byte) (LOGIN | RESPONSE), (byte) STATUS_SESSION_INVALID, null));
            return;
        }
        for (Conn old : connections(user.uid)) {
            if (old.channel != channel && old.deviceId.equals(client.getDeviceId())) {
                old.channel.close(); // the same device logged in again
            }
        }
        Conn conn = new Conn(channel, user, client.getPlatform(), client.getDeviceId());
        Conn previous = byChannel.put(channel, conn);
        if (previous != null) {
            connections(user.uid).remove(previous);
        }
        connections(user.uid).add(conn);
        channel.writeAndFlush(new Packet((byte) (LOGIN | RESPONSE), (byte) 0,
                client.getUuid().getBytes(StandardCharsets.UTF_8)));
        pushDevicesOnline(user.uid);
    }

    private void send(Conn from, Chat.Send send) {
        String sessionId = send.getSessionId();
        if (receivers(from.user.uid, sessionId) == null) {
            Chat.Rev refused = Chat.Rev.newBuilder().setUuid(send.getUuid()).setSessionId(sessionId)
                    .setSender("1@" + from.user.uid).setContent(send.getContent())
                    .setTime(String.valueOf(System.currentTimeMillis())).build();
            from.channel.writeAndFlush(new Packet((byte) (CHAT | RESPONSE), (byte) STATUS_NOT_IN_SESSION,
                    refused.toByteArray()));
            return;
        }
        Message message = post(from.user.uid, sessionId, send.getContent(), send.getUuid(), from);
        from.channel.writeAndFlush(new Packet((byte) (CHAT | RESPONSE), (byte) 0, Chat.SendRes.newBuilder()
                .setUuid(send.getUuid()).setMsgId(message.msgId).setSeq(message.seq)
                .setTime(String.valueOf(message.time)).build().toByteArray()));
    }

    /**
     * Who gets a message of the session: both users of p@a_b, the members of g@gid, the user of s@/t@/r@<id>_<uid>;
     * null when the sender may not write to it (not one of the pair, not a member).
     */
    public Set<String> receivers(String sender, String sessionId) {
        Set<String> result = new LinkedHashSet<>();
        String body = sessionId.substring(sessionId.indexOf('@') + 1);
        if (sessionId.startsWith("p@")) {
            result.addAll(Arrays.asList(body.split("_")));
        } else if (sessionId.startsWith("g@")) {
            StubStore.Group group = store.group(body);
            if (group != null) {
                result.addAll(new ArrayList<>(group.members));
            }
        } else if (sessionId.matches("[str]@.+_.+")) {
            result.add(body.substring(body.lastIndexOf('_') + 1));
            result.add(sender);
        }
        return result.contains(sender) ? result : null;
    }

    /**
     * Stores a message and delivers it (type 5) to every connection of the session's users except the sending one;
     * it counts as unread and undelivered for everyone but the sender. Also for messages the HTTP API sends (group
     * notices, withdrawals, service-number answers), with from = null.
     */
    public Message post(String sender, String sessionId, Data.Content content, String uuid, Conn from) {
        Set<String> receivers = receivers(sender, sessionId);
        if (receivers == null) {
            receivers = new LinkedHashSet<>(Collections.singleton(sender));
        }
        Message message;
        synchronized (this) {
            List<Message> log = sessions.computeIfAbsent(sessionId, k -> new ArrayList<>());
            message = new Message(nextMsgId.incrementAndGet(), uuid == null ? "" : uuid, sessionId, sender, content,
                    System.currentTimeMillis(), log.size() + 1);
            log.add(message);
            for (String uid : receivers) {
                if (!uid.equals(sender)) {
                    message.unreadBy.add(uid);
                    pending.computeIfAbsent(uid, k -> new TreeMap<>()).put(message.msgId, message);
                    unread.computeIfAbsent(uid, k -> new HashMap<>()).merge(sessionId, 1, Integer::sum);
                }
            }
        }
        for (String uid : receivers) {
            for (Conn conn : connections(uid)) {
                if (conn != from) {
                    conn.channel.writeAndFlush(new Packet(CHAT, (byte) 0, rev(message).toByteArray()));
                }
            }
        }
        return message;
    }

    /** the message as the Chat.Rev the app reads (also base64-encoded into the offline and history answers) */
    public synchronized Chat.Rev rev(Message message) {
        return Chat.Rev.newBuilder().setUuid(message.uuid).setMsgId(message.msgId).setSessionId(message.sessionId)
                .setSender("1@" + message.sender).setContent(message.content).setTime(String.valueOf(message.time))
                .setSeq(message.seq).setUnRead(message.unreadBy.size()).build();
    }

    /** a receiver acknowledged a message; returns it, null when unknown */
    private synchronized Message ack(String uid, long msgId) {
        TreeMap<Long, Message> mine = pending.get(uid);
        return mine == null ? null : mine.remove(msgId);
    }

    /**
     * The user read the session up to msgId (0: all): its unread count drops to 0, every sender whose message that
     * makes read gets a ReadStatus (type 8) with the receivers still unread, the user's other connections get the
     * Read (type 7). from is the reading connection (null when read over HTTP).
     */
    public void read(String uid, String sessionId, long msgId, Conn from) {
        List<Message> newlyRead = new ArrayList<>();
        synchronized (this) {
            for (Message message : sessions.getOrDefault(sessionId, Collections.emptyList())) {
                if ((msgId <= 0 || message.msgId <= msgId) && message.unreadBy.remove(uid)) {
                    newlyRead.add(message);
                }
            }
            Map<String, Integer> counts = unread.get(uid);
            if (counts != null) {
                counts.remove(sessionId);
            }
        }
        for (Message message : newlyRead) {
            int left;
            synchronized (this) {
                left = message.unreadBy.size();
            }
            send(message.sender, READ_STATUS, Chat.ReadStatus.newBuilder().setSessionId(sessionId)
                    .setMsgId(message.msgId).setUnRead(left).build().toByteArray(), null);
        }
        long last = msgId;
        if (last <= 0) {
            List<Message> log = history(sessionId);
            last = log.isEmpty() ? 0 : log.get(log.size() - 1).msgId;
        }
        send(uid, READ, Chat.Read.newBuilder().setSessionId(sessionId).setMsgId(last).build().toByteArray(), from);
    }

    /** the messages the user has not acknowledged, by session (in msg id order); they are handed out once */
    public synchronized Map<String, List<Message>> takeOffline(String uid) {
        Map<String, List<Message>> result = new LinkedHashMap<>();
        TreeMap<Long, Message> mine = pending.remove(uid);
        if (mine != null) {
            for (Message message : mine.values()) {
                result.computeIfAbsent(message.sessionId, k -> new ArrayList<>()).add(message);
            }
        }
        return result;
    }

    /** the user's unread counts by session id */
    public synchronized Map<String, Integer> unreadCounts(String uid) {
        return new HashMap<>(unread.getOrDefault(uid, Collections.emptyMap()));
    }

    /** all messages of a session in order */
    public synchronized List<Message> history(String sessionId) {
        return new ArrayList<>(sessions.getOrDefault(sessionId, Collections.emptyList()));
    }

    /** the user cleared the session's history so far (for that user only) */
    public synchronized void clean(String uid, String sessionId) {
        List<Message> log = history(sessionId);
        cleared.computeIfAbsent(uid, k -> new HashMap<>()).put(sessionId, log.isEmpty() ? 0 : log.get(log.size() - 1).msgId);
    }

    /** the session's messages in order, without those the user cleared */
    public synchronized List<Message> history(String uid, String sessionId) {
        long upTo = cleared.getOrDefault(uid, Collections.emptyMap()).getOrDefault(sessionId, 0L);
        List<Message> log = history(sessionId);
        log.removeIf(message -> message.msgId <= upTo);
        return log;
    }

    public synchronized Message message(long msgId) {
        for (List<Message> log : sessions.values()) {
            for (Message message : log) {
                if (message.msgId == msgId) {
                    return message;
                }
            }
        }
        return null;
    }

    // ---- server-initiated pushes; each returns the number of connections reached ----

    public Set<Conn> connections(String uid) {
        return uid == null ? new CopyOnWriteArraySet<>() : online.computeIfAbsent(uid, k -> new CopyOnWriteArraySet<>());
    }

    /** the platforms the user is online on */
    public List<Connect.Platform> onlinePlatforms(String uid) {
        List<Connect.Platform> platforms = new ArrayList<>();
        for (Conn conn : connections(uid)) {
            platforms.add(conn.platform);
        }
        return platforms;
    }

    /** a packet to every connection of the user except one (null: all) */
    public int send(String uid, byte type, byte[] body, Conn except) {
        return send(uid, type, 0, body, except);
    }

    public int send(String uid, byte type, int status, byte[] body, Conn except) {
        int count = 0;
        for (Conn conn : connections(uid)) {
            if (conn != except) {
                conn.channel.writeAndFlush(new Packet(type, (byte) status, body));
                count++;
            }
        }
        return count;
    }

    /** type 10: the session pinned (top) or unpinned on the user's devices */
    public int pushSessionTop(String uid, String sessionId, boolean top) {
        Set<String> mine = tops.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
        if (top) {
            mine.add(sessionId);
        } else {
            mine.remove(sessionId);
        }
        return send(uid, SESSION_TOP, MsgRemind.Remind.newBuilder().setSessionId(sessionId)
                .setStatusValue(top ? 1 : 0).build().toByteArray(), null);
    }

    public Set<String> tops(String uid) {
        return tops.getOrDefault(uid, Collections.emptySet());
    }

    /** type 18: the session's reminder ("" = all messages) switched off (mute) or on, as set on device */
    public int pushRemind(String uid, String sessionId, boolean mute, int device) {
        Map<String, Integer> mine = mutes.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
        if (mute) {
            mine.put(sessionId, device);
        } else {
            mine.remove(sessionId);
        }
        return send(uid, REMIND, MsgRemind.Remind.newBuilder().setSessionId(sessionId)
                .setStatus(mute ? MsgRemind.Remind.Status.CLOSE : MsgRemind.Remind.Status.OPEN).setDevice(device)
                .build().toByteArray(), null);
    }

    /** muted session ids ("" = all) with the device they were muted on */
    public Map<String, Integer> mutes(String uid) {
        return mutes.getOrDefault(uid, Collections.emptyMap());
    }

    /** type 20: the session deleted on the user's devices */
    public int pushSessionDeleted(String uid, String sessionId) {
        return send(uid, SESSION_DEL, Session.Del.newBuilder().setSessionId(sessionId).build().toByteArray(), null);
    }

    /**
     * type 6: a push (service number, app message). biz is the session (s@<serId>_<uid>, t@<appId>_<uid>, ...),
     * value a JSON object text, extras the business fields; remind asks for a notification.
     */
    public Push.Rev push(String uid, String from, String biz, String title, Data.Content.Type type, String value,
                         boolean remind, Map<String, String> extras) {
        Push.Rev push = Push.Rev.newBuilder().setMsgId(nextPushId.incrementAndGet()).setFrom(from).setBiz(biz)
                .setTitle(title).setContent(Data.Content.newBuilder().setType(type).setValue(value))
                .setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).setRemind(remind ? 1 : 0)
                .putAllExtras(extras == null ? Collections.emptyMap() : extras).build();
        send(uid, PUSH, push.toByteArray(), null);
        return push;
    }

    /** type 32: the app must be upgraded */
    public int pushUpgrade(String uid) {
        return send(uid, UPGRADE, null, null);
    }

    /** type 33 to every member of the group: a meeting started (over = false) or ended; type "0" video, "1" voice */
    public int pushMeeting(String gid, String meetingId, String uids, String type, boolean over) {
        StubStore.Group group = store.group(gid);
        if (group == null) {
            return 0;
        }
        byte[] body = YlMeeting.Info.newBuilder().setGroupId(gid).setMeetingId(meetingId).setUids(uids).setType(type)
                .setStatus(over ? YlMeeting.Info.Type.OVER : YlMeeting.Info.Type.START).build().toByteArray();
        int count = 0;
        for (String uid : new ArrayList<>(group.members)) {
            count += send(uid, MEETING, body, null);
        }
        return count;
    }

    /** a packet whose status byte says the session key is no longer valid (5, 16 or 17): the app logs out */
    public int sessionInvalid(String uid, int status) {
        return send(uid, (byte) (HEARTBEAT | RESPONSE), status, null, null);
    }

    /** type 17 to each of the user's connections: the platforms the user is online on */
    public int pushDevicesOnline(String uid) {
        return send(uid, DEVICES, Connect.Device.newBuilder().addAllOnlines(onlinePlatforms(uid)).build()
                .toByteArray(), null);
    }
}
