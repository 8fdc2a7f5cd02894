/*
 * Builds the client pipeline for each new socket channel. It adds optional TLS first, then the
 * HTTP codec, decompression, read and write timeouts, and finally HttpClientHandler, which
 * delivers the result to the listener.
 */
package com.prideren.shakesdk.http;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpContentDecompressor;
import io.netty.handler.ssl.SslHandler;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;

import javax.net.ssl.SSLEngine;

/**
 * Http 处理链
 */
public class HttpClientInitializer extends ChannelInitializer<SocketChannel> {

    private final SSLEngine ssl;

    private HttpResponseListener httpResponseListener;


    public HttpClientInitializer(SSLEngine ssl, HttpResponseListener httpResponseListener) {
        this.ssl = ssl;
        this.httpResponseListener = httpResponseListener;
    }

    @Override
    protected void initChannel(SocketChannel ch) throws Exception {
        ChannelPipeline p = ch.pipeline();
        // Add SSL handler first to encrypt and decrypt everything.
        if (ssl != null) {
            // addFirst keeps TLS at the head of the pipeline, so every byte is decrypted before
            // the HTTP codec parses it.
            p.addFirst("ssl", new SslHandler(ssl));
        }
        p.addLast(new HttpClientCodec());

        p.addLast(new HttpContentDecompressor());
        // The read timeout is 15 seconds and the write timeout is 5 seconds. Either timeout raises
        // an exception, which HttpClientHandler turns into onError and a closed channel.
        p.addLast(new ReadTimeoutHandler(15));
        p.addLast(new WriteTimeoutHandler(5));
        p.addLast(new HttpClientHandler(httpResponseListener));

    }
}
