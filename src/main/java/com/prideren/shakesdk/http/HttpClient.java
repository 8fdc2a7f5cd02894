package com.prideren.shakesdk.http;

import com.prideren.shakesdk.util.LogUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringEncoder;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.util.CharsetUtil;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLEngine;

/**
 * 一次性的 http 请求：每个请求一个连接（Connection: close），应答由 HttpClientHandler 交给 listener。
 */
public class HttpClient {

    private HttpClient() {
    }

    /**
     * @param params     请求参数，get 时拼在 url 后，其他方法作为表单 body
     * @param url        完整地址，http 或 https
     * @param method     "get"、"post" 等
     * @param sessionKey 放在请求头 sessionKey 里，为空时不带
     * @param listener   可为空
     */
    public static void request(Map<String, String> params, String url, String method, String sessionKey,
                               HttpResponseListener listener) {
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            URI uri = new URI(url);
            boolean https = "https".equalsIgnoreCase(uri.getScheme());
            String host = uri.getHost();
            int port = uri.getPort() != -1 ? uri.getPort() : (https ? 443 : 80);
            HttpMethod httpMethod = HttpMethod.valueOf(method.toUpperCase(Locale.ROOT));
            boolean get = HttpMethod.GET.equals(httpMethod);

            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            QueryStringEncoder encoder = new QueryStringEncoder(path);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    encoder.addParam(param.getKey(), param.getValue());
                }
            }
            String target = encoder.toString();
            int q = target.indexOf('?');
            String form = q < 0 ? "" : target.substring(q + 1);
            ByteBuf body = get ? Unpooled.EMPTY_BUFFER : Unpooled.copiedBuffer(form, CharsetUtil.UTF_8);

            FullHttpRequest request = new DefaultFullHttpRequest(HttpVersion.HTTP_1_1, httpMethod, get ? target : path, body);
            request.headers().set(HttpHeaderNames.HOST, uri.getPort() == -1 ? host : host + ":" + port);
            request.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
            request.headers().set(HttpHeaderNames.ACCEPT_ENCODING, HttpHeaderValues.GZIP);
            if (sessionKey != null) {
                request.headers().set("sessionKey", sessionKey);
            }
            if (!get) {
                request.headers().set(HttpHeaderNames.CONTENT_TYPE, HttpHeaderValues.APPLICATION_X_WWW_FORM_URLENCODED);
                request.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.readableBytes());
            }

            SSLEngine sslEngine = https ? SslContextBuilder.forClient().build().newEngine(ByteBufAllocator.DEFAULT, host, port) : null;

            Bootstrap bootstrap = new Bootstrap()
                    .group(group)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                    .handler(new HttpClientInitializer(sslEngine, listener));
            bootstrap.connect(host, port).addListener((ChannelFutureListener) future -> {
                if (future.isSuccess()) {
                    future.channel().writeAndFlush(request);
                } else {
                    request.release();
                    LogUtil.e("http connect failed: " + url + " " + future.cause());
                    if (listener != null) {
                        listener.onError("");
                    }
                }
            }).channel().closeFuture().addListener(future -> group.shutdownGracefully());
        } catch (Exception e) {
            LogUtil.e("http request failed: " + url, e);
            group.shutdownGracefully();
            if (listener != null) {
                listener.onError("");
            }
        }
    }
}
