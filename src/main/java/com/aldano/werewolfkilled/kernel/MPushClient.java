/*
 * Opens a Netty TCP connection to a push server, authenticates with an app key, client id and
 * token, and sends length-prefixed frames over the stored channel. start must run first: it blocks
 * until the connect attempt finishes, keeps the channel in ch, then writes the auth frame. Every
 * outgoing frame is a two-byte body length followed by the body. isConnect and disconnect read and
 * clear the same ch field.
 */
package com.aldano.werewolfkilled.kernel;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;

public class MPushClient {
    static final String TAG = "WWK_Log MPushClient";
    Channel ch;
    public static final String appKey = "wopush";
    ChannelFuture channelFuture = null;

    /**
     * A failed connect does not throw here; the auth frame is then only logged and dropped by
     * writeAndFlush, because the channel is not active.
     */
    public void start(Bootstrap client, String host, int port, String clientId, String token) throws Exception {
        this.channelFuture = client.connect(new InetSocketAddress(host, port));
        if (this.channelFuture != null) {
            this.channelFuture.awaitUninterruptibly();
            this.ch = this.channelFuture.channel();
            authPushServer(clientId, token);
        }
    }

    /**
     * 推送验证
     *
     * @param id
     * @param token
     */
    public void authPushServer(String id, String token) {
        ByteBuf authData = serializableForAuthCommand(id, token);
        writeAndFlush(authData);

    }

    /**
     * 推送序列化
     *
     * @param buf
     * @param value
     */
    public void writeStr(ByteBuf buf, String value) {
        // Strings go out as a two-byte length followed by their UTF-8 bytes; a null value writes
        // nothing, not even the length.
        if (null != value) {
            byte[] strBytes = value.getBytes(CharsetUtil.UTF_8);
            buf.writeShort(strBytes.length);//short +2 byte
            buf.writeBytes(strBytes);
        }
    }

    /**
     * push byte转换
     *
     * @param buf
     * @param value
     */
    public void writeBytes(ByteBuf buf, byte[] value) {
        if (value == null) {
            MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext,"字节数不能为0");
        } else {
            buf.writeShort(value.length);//short +2 byte
            buf.writeBytes(value);
        }

    }

    /**
     * 推送验证-序列化
     *
     * @param id
     * @param token
     * @return
     */
    public ByteBuf serializableForAuthCommand(String id, String token) {
        AppLog.i(TAG, "clientId  = " + id + "  token = ***");
        ByteBuf authData = Unpooled.buffer();
        // The body is a type byte of 0, then appKey, id and token, each length-prefixed. For id
        // "abc" and token "xy", the body is 1 + (2+6) + (2+3) + (2+2) = 18 bytes.
        byte type = 0;
        authData.writeByte(type);
        writeStr(authData, appKey);
        writeStr(authData, id);
        writeStr(authData, token);
        return authData;
    }

    public void writeAndFlush(ByteBuf outbuf) {
        int readLen = outbuf.readableBytes();
        ByteBuf send = Unpooled.buffer(readLen + 2);
        send.writeShort(readLen);//bodyLen
        // The copy uses an absolute index, so the reader index of outbuf is left unchanged. An
        // 18-byte auth body becomes a 20-byte frame.
        send.writeBytes(outbuf, 0, readLen);
        // Needs ch to have been set by start; if the channel is inactive, the frame is not sent
        // and only a log line is written.
        if (this.ch.isActive()) {
            this.ch.writeAndFlush(send);
        } else {
            AppLog.i(TAG, "writeAndFlush error");
        }
    }

    /**
     * 推送是否连接成功
     *
     * @return
     */
    public boolean isConnect() {
        if (this.ch != null && ch.isActive()) {
            return true;
        } else
            return false;
    }

    /**
     * 断开推送
     */
    public void disconnect() {
        AppLog.i("WWK_Log ChatClient", "ChatClient disconnect...");
        try {
            if (ch != null) {
                // Waits for disconnect and then close before clearing ch, so isConnect reports
                // false afterwards.
                ch.disconnect().awaitUninterruptibly();
                ch.close().awaitUninterruptibly();
                ch = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
