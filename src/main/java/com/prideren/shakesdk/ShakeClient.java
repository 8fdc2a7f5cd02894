/*
 * A Netty TCP push client whose connection is driven by a status state machine. The Builder
 * collects thread count, connect timeout, an optional SslContext, packet processors and listeners,
 * and the constructor wires two callbacks. configInfoListener receives the server address and
 * heartbeat from the config fetch that init starts through ConnectManager, then fires INIT.
 * connectionListener records each status and advances it: INIT opens the socket, CONNECTED logs in
 * over a new ShakeContext, LOGIN starts SendMsgJob, and CLOSE or SESSION_TIMEOUT tear down. After
 * each step every OnStatusChangeListener is notified; the singletons ProcessorManager, SendMsgJob
 * and ConnectManager hold state shared across reconnects.
 */
package com.prideren.shakesdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import com.prideren.shakesdk.connection.ConnectionChannelListener;
import com.prideren.shakesdk.connection.ConnectionListener;
import com.prideren.shakesdk.constants.ConnectionEnum;
import com.prideren.shakesdk.http.api.ConfigInfo;
import com.prideren.shakesdk.http.api.ConfigInfoListener;
import com.prideren.shakesdk.http.api.RemoteConfigManager;
import com.prideren.shakesdk.http.api.UrlUtil;
import com.prideren.shakesdk.job.send.SendMsgJob;
import com.prideren.shakesdk.processor.ErrorPacketProcessor;
import com.prideren.shakesdk.processor.IBasePacketProcessor;
import com.prideren.shakesdk.processor.ProcessorManager;
import com.prideren.shakesdk.processor.packet.request.IPushExtrasProcessor;
import com.prideren.shakesdk.processor.packet.response.ConnectProcessorBase;
import com.prideren.shakesdk.processor.packet.response.HeartbeatProcessorBase;
import com.prideren.shakesdk.protocol.Packet;
import com.prideren.shakesdk.protocol.parser.Client2ServerEncoder;
import com.prideren.shakesdk.protocol.parser.LogHandler;
import com.prideren.shakesdk.protocol.parser.PushClientHandler;
import com.prideren.shakesdk.protocol.parser.Server2ClientDecoder;
import com.prideren.shakesdk.protocol.proto.Chat;
import com.prideren.shakesdk.util.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.timeout.IdleStateHandler;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * tcp链接库
 */

public class ShakeClient implements IShake, Closeable {
    /**
     * Stored by init and handed to every ShakeContext built at login.
     */
    private Context context;

    /**
     * ip, port and heartbeatInterval are filled by onRevConfigInfo, which fires INIT only after
     * setting them, so connect always dials the latest address.
     */
    private String ip;
    private int port;
    /**
     * Full client id; it must contain "@", since appId is the part before the first "@".
     */
    private String id;
    private String sessionKey;
    private String appId;
    /**
     * Equals id when the three-argument init is used.
     */
    private String httpAppId;

    /**
     * True exactly when the builder was given a non-null SslContext.
     */
    private boolean ssl;

    private SslContext sslCtx;

    /**
     * 心跳间隔
     **/
    private int heartbeatInterval;

    /**
     * A new group is created on each connect; close shuts it down and nulls it.
     */
    private volatile EventLoopGroup workerGroup;
    private Channel channel;

    /**
     * 通道(Channel)状态
     **/
    private volatile ConnectionEnum connectionStatus = ConnectionEnum.CLOSE;

    /**
     * Created in login and released and nulled in close, so it is null before the first login and
     * after any close.
     */
    private ShakeContext shakeContext;

    private List<OnStatusChangeListener> onStatusChangeListener;

    /**
     * 配置文件变化监听
     **/
    private ConfigInfoListener configInfoListener;
    /**
     * 客户端内部连接状态变化监听
     **/
    private ConnectionListener connectionListener;

    /**
     * Thread count for each NioEventLoopGroup; defaults to the number of available processors.
     */
    private int nThreads;

    /**
     * Milliseconds, passed to CONNECT_TIMEOUT_MILLIS; default 10000.
     */
    private int connectTimeout;

    private ConfigInfoListener externalConfigInfoListener;


    /**
     * Private copies of the builder lists, registered into ProcessorManager again on every connect
     * because close releases them there.
     */
    private List<IBasePacketProcessor> packetProcessors;
    private List<IPushExtrasProcessor> pushExtrasProcessors;
    /**
     * Null unless addErrorPacketProcessor was called.
     */
    private ErrorPacketProcessor errorPacketProcessor;

    private ShakeClient(Builder builder) {
        onStatusChangeListener = new ArrayList<>();

        nThreads = builder.nThread;
        connectTimeout = builder.connectTimeout;
        // Both targets are static, so building a second client changes logging and server choice
        // for every client.
        LogUtil.debug = builder.openLog;
        UrlUtil.testServer = builder.testServer;

        externalConfigInfoListener = builder.configInfoListener;

        sslCtx = builder.sslCtx;
        ssl = sslCtx != null;

        // The ConnectManager listener is always added. It goes ahead of the caller's listeners, so
        // it is notified first.
        onStatusChangeListener.add(ConnectManager.getInstance().getConnectionListener());
        if (builder.statusChangeListeners != null) {
            onStatusChangeListener.addAll(builder.statusChangeListeners);
        }

        // Copying means processors added to the builder after build do not reach this client.
        packetProcessors = new ArrayList<>(builder.packetProcessors.size());
        packetProcessors.addAll(builder.packetProcessors);

        pushExtrasProcessors = new ArrayList<>(builder.pushExtrasProcessors.size());
        pushExtrasProcessors.addAll(builder.pushExtrasProcessors);

        errorPacketProcessor = builder.errorPacketProcessor;

        configInfoListener = new ConfigInfoListener() {
            @Override
            public void onError(String errorCode) {
                // A "403" error becomes SESSION_TIMEOUT, which stops ConnectManager and closes the
                // channel.
                if ("403".equals(errorCode)) {
                    connectionListener.onConnectionStatusChanged(ConnectionEnum.SESSION_TIMEOUT);
                }

                // A missing config leads to a full release; any other error code is ignored here.
                if ("NOT_GET_CONFIG_INFO".equals(errorCode)) {
                    release();
                }
            }

            @Override
            public void onRevConfigInfo(ConfigInfo configInfo) {
                // The caller's listener sees the config before the address and heartbeat are
                // applied.
                if (externalConfigInfoListener != null)
                    externalConfigInfoListener.onRevConfigInfo(configInfo);

                heartbeatInterval = configInfo.getHeartbeat();
                ip = configInfo.getIp();
                port = configInfo.getPort();

                // INIT triggers connect with the ip and port just stored.
                connectionListener.onConnectionStatusChanged(ConnectionEnum.INIT);
                LogUtil.d("onRevConfigInfo ip:" + ip + " port:" + port);
            }
        };

        // The status is written before the switch, so code run by the switch sees it; for INIT,
        // connect's checkAlive passes only if the old channel is still active, and then no new
        // socket is opened.
        connectionListener = status -> {
            connectionStatus = status;
            switch (status) {
                case INIT:
                    LogUtil.d("INIT ...");
                    connect();
                    break;
                case CONNECTED:
                    login();
                    break;
                case LOGIN:
                    startSendMsgJob();
                    break;
                case CLOSE:
                    close();
                    LogUtil.d("socket closed !!!");
                    break;
                case SESSION_TIMEOUT:
                    ConnectManager.getInstance().stop();
                    close();
                    LogUtil.d("SESSION_TIMEOUT !!!");
                    break;
            }

            // Listeners run after the switch action, so on CLOSE they observe a client that close
            // has already torn down.
            for (OnStatusChangeListener item : onStatusChangeListener) {
                item.onStatusChanged(status);
            }
        };
    }

    @Override
    public void init(Context context, String sessionKey, String id) {
        this.init(context, sessionKey, id, id);
    }

    @Override
    public void init(Context context, String sessionKey, String id, String httpAppId) {
        // A null or empty id is rejected with NullPointerException.
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("push client id is null");
        }

        this.context = context;
        this.id = id;
        // For "app1@user" this gives "app1"; an id without "@" makes indexOf return -1 and
        // substring throws StringIndexOutOfBoundsException.
        this.appId = id.substring(0, id.indexOf("@"));
        this.sessionKey = sessionKey;
        this.httpAppId = httpAppId;

        // Credentials are pushed to RemoteConfigManager even when a connection already exists.
        RemoteConfigManager.getInstance().setSession(sessionKey, appId, id, httpAppId);

        // A repeated init while not CLOSE only refreshes credentials and starts no second
        // connection.
        if (connectionStatus != ConnectionEnum.CLOSE) {
            return;
        }

        // Setting INIT before doConnect makes a second init arriving meanwhile return at the check
        // above.
        connectionStatus = ConnectionEnum.INIT;
        ConnectManager.getInstance().init();
        ConnectManager.getInstance().doConnect(configInfoListener);
    }

    /**
     * Updates the live ShakeContext if logged in, and RemoteConfigManager for later config
     * requests.
     */
    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
        if (shakeContext != null) {
            shakeContext.setSessionId(sessionKey);
        }

        RemoteConfigManager.getInstance().setSession(sessionKey, appId, id, httpAppId);
    }

    @Override
    public void sendMsg(Packet msg) {
        // In debug mode the body is parsed as Chat.Send just to log it as JSON; a parse failure
        // only prints the trace and the packet is still queued.
        try {
            if (LogUtil.debug)
                LogUtil.d(JsonFormat.printer().print(Chat.Send.parseFrom(msg.getBody())));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        // Sending is done by SendMsgJob, whose job is started when LOGIN is reached.
        SendMsgJob.getInstance().addPacket(msg);
    }

    @Override
    public void release() {
        LogUtil.d("begin Tcp Client release");

        // Runs before close because close nulls shakeContext.
        ConnectManager.getInstance().release(shakeContext);
        close();

        ConnectManager.getInstance().stop();
        SendMsgJob.getInstance().release();
    }

    /**
     * Tears down channel, event loop and processors only; ConnectManager and the send queue are
     * left to release.
     */
    @Override
    public void close() {
        LogUtil.d("begin close Tcp Client: " + getServerInfo());

        // Marking CLOSE first makes checkAlive false and lets a later init start a new connection.
        connectionStatus = ConnectionEnum.CLOSE;

        ProcessorManager.getInstance().release();

        if (shakeContext != null) {
            shakeContext.release();
        }
        if (channel != null) {
            channel.close();
        }
        if (workerGroup != null) {
            workerGroup.shutdownGracefully();
        }
        // Nulling lets the next connect build a new group and login a new context.
        channel = null;
        workerGroup = null;
        shakeContext = null;

        LogUtil.d("Stopped Tcp Client: " + getServerInfo());
    }


    private void connect() {
        // ConnectManager is reset on every INIT, even when the live-channel check below returns
        // early.
        ConnectManager.getInstance().reSet();

        if (checkAlive()) {
            return;
        }

        LogUtil.d("================  begin connect ==============");

        //release all processors before registering them again
        ProcessorManager.getInstance().release();
        ProcessorManager.getInstance().addPacketProcessors(packetProcessors);
        ProcessorManager.getInstance().addPushProcessor(pushExtrasProcessors);
        ProcessorManager.getInstance().addErrorProcessor(errorPacketProcessor);

        // Each attempt gets its own event loop group with nThreads threads.
        workerGroup = new NioEventLoopGroup(nThreads);
        Bootstrap bootstrap = new Bootstrap();
        // 指定IO类型为NIO
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.group(workerGroup);
        // Allows up to 256 write attempts per flush before Netty yields the event loop.
        bootstrap.option(ChannelOption.WRITE_SPIN_COUNT, 256);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeout);
        // 指定Handler
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            //initChannel在channel注册的时候就会被调用
            public void initChannel(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                // Inbound bytes pass the decoder, PushClientHandler, idle detector and heartbeat
                // handler in that order; outbound packets are encoded by Client2ServerEncoder.
                pipeline = pipeline
                        .addLast(new Server2ClientDecoder(connectionListener))
                        .addLast(new Client2ServerEncoder())
                        .addLast(new PushClientHandler(connectionListener))
                        .addLast(new IdleStateHandler(0, 0, heartbeatInterval))
                        .addLast(new HeartbeatProcessorBase(connectionListener, shakeContext));

                // Both optional handlers use addFirst, so with both the order is SSL handler,
                // LogHandler, decoder, and LogHandler sees plaintext.
                if (LogUtil.debug)
                    pipeline.addFirst(new LogHandler());

                if (ssl && sslCtx != null)
                    pipeline.addFirst(sslCtx.newHandler(ch.alloc(), ip, port));
            }
        });

        ChannelFuture future = bootstrap.connect(ip, port);
        // The channel is taken before the connect finishes, and before the listener whose login
        // uses it is added. Liveness is judged by isActive(), not by it being non-null.
        channel = future.channel();
        future.addListener(new ConnectionChannelListener(connectionListener));
        LogUtil.d("shakeContext init " + (shakeContext == null));
    }

    private void login() {
        // The context wraps the channel opened by connect, with the current id and session key.
        shakeContext = new ShakeContext(context, id, sessionKey, channel);
        ConnectProcessorBase connectProcessor = new ConnectProcessorBase(connectionListener);
        // The connect processor is registered before login is sent, so the server's reply finds a
        // handler.
        ProcessorManager.getInstance().addPacketProcessor(connectProcessor);
        connectProcessor.login(getShakeContext());
    }

    /**
     * Null before the first login and after close.
     */
    public ShakeContext getShakeContext() {
        return shakeContext;
    }

    private String getServerInfo() {
        // Before any config arrives this reads "RemoteHost=null RemotePort=0".
        return String.format("RemoteHost=%s RemotePort=%d", ip, port);
    }

    //true if the client is not closed and its channel is active
    private boolean checkAlive() {
        return connectionStatus != ConnectionEnum.CLOSE && channel != null && channel.isActive();
    }

    private void startSendMsgJob() {
        // Hands the logged-in context to the shared send job.
        SendMsgJob.getInstance().startSendJob(shakeContext);
    }

    @Override
    public boolean isClosed() {
        // Only CLOSE counts; INIT and connected states all report false.
        return connectionStatus == ConnectionEnum.CLOSE;
    }

    @Override
    public void clearSendQueue() {
        // Same queue clear that release performs, without closing the connection.
        SendMsgJob.getInstance().release();
    }

    /**
     * Fields are package-private and read directly by the ShakeClient constructor.
     */
    public static final class Builder {
        int nThread = Runtime.getRuntime().availableProcessors();

        int connectTimeout = 10_000;
        int readTimeout = 10;
        int writeTimeout = 10;
        SslContext sslCtx;
        boolean ssl;
        boolean testServer = false;
        boolean openLog = false;
        ConfigInfoListener configInfoListener;
        List<OnStatusChangeListener> statusChangeListeners;
        private List<IBasePacketProcessor> packetProcessors = new ArrayList<>(20);
        private List<IPushExtrasProcessor> pushExtrasProcessors = new ArrayList<>(20);
        private ErrorPacketProcessor errorPacketProcessor;

        /**
         * Converts to milliseconds and rejects negatives, a null unit, more than Integer.MAX_VALUE
         * ms, and nonzero values rounding to 0: 30 SECONDS gives 30000, 500 MICROSECONDS throws
         * "too small", and zero is allowed.
         */
        private static int checkDuration(String name, long duration, TimeUnit unit) {
            if (duration < 0)
                throw new IllegalArgumentException(name + " < 0");
            if (unit == null)
                throw new NullPointerException("unit == null");
            long millis = unit.toMillis(duration);
            if (millis > Integer.MAX_VALUE)
                throw new IllegalArgumentException(name + " too large.");
            if (millis == 0 && duration > 0)
                throw new IllegalArgumentException(name + " too small.");
            return (int) millis;
        }

        public Builder connectTimeout(int timeout, TimeUnit unit) {
            connectTimeout = checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit unit) {
            readTimeout = checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder writeTimeout(int timeout, TimeUnit unit) {
            writeTimeout = checkDuration("timeout", timeout, unit);
            return this;
        }

        public Builder setConfigInfoListener(ConfigInfoListener configInfoListener) {
            this.configInfoListener = configInfoListener;
            return this;
        }

        /**
         * A non-null context enables TLS on each connection.
         */
        public Builder setSslContext(SslContext sslCtx) {
            this.sslCtx = sslCtx;
            return this;
        }

        /**
         * Applied to the static LogUtil.debug at build time.
         */
        public Builder openLog(boolean openLog) {
            this.openLog = openLog;
            return this;
        }

        public Builder testServer(boolean testServer) {
            this.testServer = testServer;
            return this;
        }

        public Builder addPacketProcessor(IBasePacketProcessor packetProcessor) {
            packetProcessors.add(packetProcessor);
            return this;
        }

        /**
         * Replaces any earlier error processor; the last call wins.
         */
        public Builder addErrorPacketProcessor(ErrorPacketProcessor packetProcessor) {
            errorPacketProcessor = packetProcessor;
            return this;
        }

        public Builder addPacketProcessor(List<IBasePacketProcessor> packetProcessors) {
            this.packetProcessors.addAll(packetProcessors);
            return this;
        }

        public Builder addPushExtrasProcessor(IPushExtrasProcessor pushExtrasProcessor) {
            pushExtrasProcessors.add(pushExtrasProcessor);
            return this;
        }

        public Builder addPushExtrasProcessor(List<IPushExtrasProcessor> pushExtrasProcessors) {
            this.pushExtrasProcessors.addAll(pushExtrasProcessors);
            return this;
        }

        /**
         * Appends rather than replaces, creating the list on first use; these listeners run after
         * ConnectManager's.
         */
        public Builder setStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
            if (statusChangeListeners == null) {
                statusChangeListeners = new ArrayList<>();
            }
            statusChangeListeners.add(onStatusChangeListener);
            return this;
        }

        public IShake build() {
            return new ShakeClient(this);
        }
    }
}
