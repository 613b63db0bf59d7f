package com.aldano.stubs;

import com.aldano.werewolfkilled.value.WereWolfConstants;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.net.InetSocketAddress;
import java.net.URI;

/**
 * The socket side the Netty stand-ins share (game socket, push gateway, ladder): it listens on the host of
 * the setting wwk.server.url (default this machine) on a free port, cuts the stream into frames that start
 * with a 2-byte length, and gives each connection a session of the stand-in's own.
 */
abstract class FramedSocketServer {

    private final NioEventLoopGroup group = new NioEventLoopGroup(1);
    private final Channel server;

    FramedSocketServer() throws InterruptedException {
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(65535, 0, 2, 0, 2));
                        ch.pipeline().addLast(newSession());
                    }
                })
                .bind(URI.create(WereWolfConstants.getServerUrl()).getHost(), 0).sync().channel();
    }

    /** The handler of one connection's frames. */
    protected abstract ChannelHandler newSession();

    public String getHost() {
        return ((InetSocketAddress) server.localAddress()).getHostString();
    }

    public int getPort() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        server.close().awaitUninterruptibly();
        group.shutdownGracefully();
    }
}
