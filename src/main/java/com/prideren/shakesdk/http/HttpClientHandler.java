/*
 * Reads one HTTP response from the Netty pipeline, logs its status and headers, and gathers its
 * body into one UTF-8 string. When the last content part arrives it closes the channel and hands
 * the body to the HttpResponseListener. Decoding and channel errors close the channel and usually
 * report onError. A new handler is created for each channel, so the body buffers belong to a
 * single request.
 */
package com.prideren.shakesdk.http;

import com.prideren.shakesdk.util.LogUtil;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.util.CharsetUtil;

import java.io.ByteArrayOutputStream;

/**
 * httpclient处理
 */
public class HttpClientHandler extends SimpleChannelInboundHandler<HttpObject> {
    /**
     * Holds the text of all bytes received so far. It is rebuilt after each part, so only its
     * value after the last part is delivered.
     */
    StringBuffer body = new StringBuffer("");
    /**
     * Collects the raw bytes of every content part in order; decoding the whole buffer avoids
     * splitting a multibyte UTF-8 character across chunk boundaries.
     */
    private final ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
    private HttpResponseListener httpResponseListener;

    public HttpClientHandler(HttpResponseListener httpResponseListener) {
        this.httpResponseListener = httpResponseListener;
    }
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        cause.printStackTrace();
        // A DecoderException whose cause is a NullPointerException with the message "ssl == null"
        // closes the channel without calling onError. Any other exception, including read or write
        // timeouts, reports onError with an empty string.
        boolean sslException = false;
        if (cause instanceof DecoderException) {
            Throwable e = cause.getCause();
            if (e instanceof NullPointerException) {
                sslException = "ssl == null".equals(e.getMessage());
            }
        }

        if (!sslException) {
            if (httpResponseListener != null) {
                httpResponseListener.onError("");
            }
        }
        ctx.channel().close();
    }


    @Override
    protected void channelRead0(ChannelHandlerContext ctx, HttpObject msg) throws Exception {
        if (msg instanceof HttpResponse) {
            HttpResponse response = (HttpResponse) msg;

            LogUtil.d("STATUS: " + response.status());
            LogUtil.d("VERSION: " + response.protocolVersion());

            if (!response.headers().isEmpty()) {
                for (CharSequence name: response.headers().names()) {
                    for (CharSequence value: response.headers().getAll(name)) {
                        LogUtil.d("HEADER: " + name + " = " + value);
                    }
                }
            }

            if (HttpUtil.isTransferEncodingChunked(response)) {
                LogUtil.d("CHUNKED CONTENT {");
            } else {
                LogUtil.d("CONTENT {");
            }
        }
        if (msg instanceof HttpContent) {
            HttpContent content = (HttpContent) msg;
            // The absolute getBytes copies the readable bytes without moving the reader index, so
            // the buffer remains unchanged for Netty to release.
            content.content().getBytes(content.content().readerIndex(), bodyBytes, content.content().readableBytes());
            body.setLength(0);
            body.append(new String(bodyBytes.toByteArray(), CharsetUtil.UTF_8));
            LogUtil.d("HttpContent ----- " + body);
            if (content instanceof LastHttpContent) {
                LogUtil.d("} END OF CONTENT");
                // The channel is closed before onResponse runs, so the listener receives the
                // complete body after the connection has ended.
                ctx.channel().close();
                LogUtil.d("LastHttpContent ----- " + body);
                if (httpResponseListener != null) {
                    httpResponseListener.onResponse(body.toString());
                }
            }
        }
    }
}
