/*
 * Frames and sends client commands over a Netty channel opened by start, which connects, waits for
 * the attempt to finish and then sends the login command. Every frame is a two-byte length
 * followed by a body. The body holds an int command type, then each string prefixed by its
 * two-byte UTF-8 byte count, and optionally one trailing int, byte or short. All send methods
 * share the channel field and drop the frame when that field is null or inactive, so nothing goes
 * out before start or after disconnect.
 */
package com.aldano.werewolfkilled.kernel;

import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ChatClient {
    public static final String TAG = ChatClient.class.getName();
    /**
     * Set by start and cleared by disconnect; isConnect and every send method check it before
     * writing.
     */
    Channel ch;
    ChannelFuture channelFuture = null;

    public ChatClient() {
    }

    public void start(Bootstrap bootstrap, String ip, int port, String loginName, String pass, String siteCode) throws Exception {
        channelFuture = bootstrap.connect(new InetSocketAddress(ip, port));
        if (channelFuture != null) {
            // Waits for success and failure alike; after a failed connect the channel is inactive,
            // so the login below is dropped instead of throwing.
            channelFuture.awaitUninterruptibly();
            this.ch = channelFuture.channel();
            loginServer(loginName, pass, siteCode);
        }
    }

    /**
     * 发送登陆信息给服务器（命令 0）
     */
    private void loginServer(String loginName, String pass, String siteCode) {
        List<String> paras = new ArrayList<>();
        paras.add(loginName);
        paras.add(pass);
        paras.add(siteCode);
        // Command 0 carries login name, password and site code in that order; a null among them
        // writes nothing, so the later fields move forward.
        sendMsgToServer(0, paras);
    }


    /**
     * 发送消息给服务器：命令类型 + 字符串参数，前加两字节长度
     */
    public void sendMsgToServer(int type, List<String> strParas) {
        ByteBuf body = Unpooled.buffer();
        body.writeInt(type);
        // Example: type 0 with "ab" and "c" gives 4 bytes for the int, 2+2 and 2+1 for the
        // strings, an 11-byte body and a 13-byte frame.
        for (String str : strParas) {
            writeStr(body, str);
        }

        // The body is built first so its size is known before the prefix is written; the prefix
        // counts only the body, not its own two bytes.
        int size = body.readableBytes();
        ByteBuf request = Unpooled.buffer(size + 2);
        request.writeShort(size);
        request.writeBytes(body, 0, size);

        // Without an active channel the frame is dropped and the caller gets no error.
        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(request);
        }
    }


    /**
     * 发送消息给服务器：命令类型 + 字符串参数 + 一个 int 参数
     */
    public void sendMsgToServer(int commandType, List<String> strParas, int intPara) {
        ByteBuf body = Unpooled.buffer();
        body.writeInt(commandType);
        for (String str : strParas) {
            writeStr(body, str);
        }
        // The int follows the last string, so where it sits depends on the lengths of all the
        // strings before it.
        body.writeInt(intPara);

        int size = body.readableBytes();
        ByteBuf request = Unpooled.buffer(size + 2);
        request.writeShort(size);
        request.writeBytes(body, 0, size);

        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(request);
        }
    }


    /**
     * 发送消息给服务器：命令类型 + 字符串参数 + 一个 byte 参数
     */
    public void sendMsgToServer(int commandType, List<String> strParas, byte bytePara) {
        ByteBuf body = Unpooled.buffer();
        body.writeInt(commandType);
        for (String str : strParas) {
            writeStr(body, str);
        }
        body.writeByte(bytePara);

        int size = body.readableBytes();
        ByteBuf request = Unpooled.buffer(size + 2);
        request.writeShort(size);
        request.writeBytes(body, 0, size);

        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(request);
        }
    }


    /**
     * 发送消息给服务器：命令类型 + 字符串参数 + 一个 short 参数
     */
    public void sendMsgToServer(int commandType, List<String> strParas, short shortPara) {
        ByteBuf body = Unpooled.buffer();
        body.writeInt(commandType);
        for (String str : strParas) {
            writeStr(body, str);
        }
        body.writeShort(shortPara);

        int size = body.readableBytes();
        ByteBuf request = Unpooled.buffer(size + 2);
        request.writeShort(size);
        request.writeBytes(body, 0, size);

        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(request);
        }
    }


    /**
     * 发送不带参数的消息给服务器（命令 51）
     */
    public void sendEmptyMsgToServer() {
        ByteBuf body = Unpooled.buffer();
        // Command 51 has no parameters: a 4-byte body, giving a 6-byte frame whose length prefix
        // is 4.
        body.writeInt(51);

        int size = body.readableBytes();
        ByteBuf request = Unpooled.buffer(size + 2);
        request.writeShort(size);
        request.writeBytes(body, 0, size);

        if (ch != null && ch.isActive()) {
            ch.writeAndFlush(request);
        }
    }


    /**
     * Writes a two-byte byte count and then the bytes; a null string writes nothing at all, while
     * an empty string writes only a zero count.
     */
    private void writeStr(ByteBuf buf, String val) {
        if (val != null) {
            byte[] bytes = val.getBytes(CharsetUtil.UTF_8);
            buf.writeShort(bytes.length);
            if (bytes.length > 0) {
                buf.writeBytes(bytes);
            }
        }
    }

    /**
     * 获取连接状态
     */
    public boolean isConnect() {
        return (ch != null && ch.isActive());
    }


    /**
     * 断开连接
     */
    public void disconnect() {
        AppLog.i("WWK_Log ChatClient", "ChatClient disconnect...");
        try {
            if (ch != null) {
                // Waits for both disconnect and close to finish before clearing the field, so
                // isConnect reports false once this returns.
                ch.disconnect().awaitUninterruptibly();
                ch.close().awaitUninterruptibly();
                ch = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
