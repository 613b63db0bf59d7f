/*
 * Frames and sends length-prefixed binary messages over one Netty channel and reports whether that
 * channel is connected. start connects through a Bootstrap set up by the caller, waits for the
 * attempt to finish and then sends a type-0 login with the client id, token and cause. Each send
 * builds a body: a 4-byte type, then strings, then an optional trailing value. It writes that body
 * behind a 2-byte body length. Every send uses the ch field and is dropped without error while ch
 * is null or inactive.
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

public class TianTiClient {
	public static final String TAG = TianTiClient.class.getName();
	
	Channel ch;
	

	ChannelFuture channelFuture = null;

	public TianTiClient() {
	}

	public void start(Bootstrap bandAndHandler,
                      String host, int port, String clientId, String token, String cause
                      ) throws Exception {

		channelFuture = bandAndHandler.connect(new InetSocketAddress(host,
				port));
		if (channelFuture != null) {
			// Blocks the calling thread until the connect attempt succeeds or fails. channel() is
			// read even after a failure; in that case the login below is dropped by the isActive
			// check in the send.
			channelFuture.awaitUninterruptibly();

			ch = channelFuture.channel();
			
			loginServer(clientId, token, cause);
		}

	}

	private void loginServer(String clientId, String token, String cause ) {
		List<String> list = new ArrayList<String>();
		
		list.add(clientId);
		list.add(token);
		list.add(cause);
		
		sendMsgToServer(0, list);
	}
	
	
	
	public void sendMsgToServer(int type, List<String> param){
		ByteBuf msg = Unpooled.buffer();
		msg.writeInt(type);
		for (String string : param) {
			writeStr(msg, string);
		}
		
		// Example: type 157 with the single string "ab" gives a body of 4 + 2 + 2 = 8 bytes, so
		// the frame is 10 bytes and starts with the short 8.
		int length = msg.readableBytes();
		
		ByteBuf buf = Unpooled.buffer(length+2);
		// writeShort keeps only the low 16 bits of length, and the decoder reads that value back
		// as the frame size.
		buf.writeShort(length);
		buf.writeBytes(msg, 0, length);
		
		if (ch != null && ch.isActive()) {
			ch.writeAndFlush(buf);
		}
	}
	
	
	public void sendMsgToServer(int type, List<String> param, int v){
		ByteBuf msg = Unpooled.buffer();
		msg.writeInt(type);
		for (String string : param) {
			writeStr(msg, string);
		}
		msg.writeInt(v);
		
		int length = msg.readableBytes();
		
		ByteBuf buf = Unpooled.buffer(length+2);
		buf.writeShort(length);
		buf.writeBytes(msg, 0, length);
		
		if (ch != null && ch.isActive()) {
			ch.writeAndFlush(buf);
		}
	}
	
	public void sendMsgToServer(int type, List<String> param, byte v){
		ByteBuf msg = Unpooled.buffer();
		msg.writeInt(type);
		for (String string : param) {
			writeStr(msg, string);
		}
		msg.writeByte(v);
		
		int length = msg.readableBytes();
		
		ByteBuf buf = Unpooled.buffer(length+2);
		buf.writeShort(length);
		buf.writeBytes(msg, 0, length);
		
		if (ch != null && ch.isActive()) {
			ch.writeAndFlush(buf);
		}
	}
	
	public void sendMsgToServer(int type, List<String> param, short v){
		ByteBuf msg = Unpooled.buffer();
		msg.writeInt(type);
		for (String string : param) {
			writeStr(msg, string);
		}
		msg.writeShort(v);
		
		int length = msg.readableBytes();
		
		ByteBuf buf = Unpooled.buffer(length+2);
		buf.writeShort(length);
		buf.writeBytes(msg, 0, length);
		
		if (ch != null && ch.isActive()) {
			ch.writeAndFlush(buf);
		}
	}
	
	
	
	/**
	 * 发送空消息（心跳）
	 */
	public void sendEmptyMsgToServer(){
		ByteBuf msg = Unpooled.buffer();
		msg.writeInt(51);
		int length = msg.readableBytes();
		ByteBuf buf = Unpooled.buffer(length+2);
		buf.writeShort(length);
		buf.writeBytes(msg, 0, length);
		if (ch != null && ch.isActive()) {
			ch.writeAndFlush(buf);
		}
	}
	
	
	private void writeStr(ByteBuf msg, String str) {
		// A null string writes nothing, not even a length, so later fields shift forward for the
		// reader. An empty string writes a zero length and no bytes.
		if (str == null) {
			return;
		}
		byte[] strBuf = str.getBytes(CharsetUtil.UTF_8);
		msg.writeShort(strBuf.length);
		if (strBuf.length > 0) {
			msg.writeBytes(strBuf);
		}
	}

	/**
	 * 判断是否已連接
     */
	public boolean isConnect(){
		if(ch != null && ch.isActive()){
			return true;
		}else{
			return false;
		}
	}

	public void disconnect(){
		AppLog.i("WWK_Log ChatClient", "ChatClient disconnect...");
		try {
			if (ch != null) {
				// Waits for disconnect and then close to finish before clearing ch. After that,
				// isConnect returns false and later sends are dropped.
				ch.disconnect().awaitUninterruptibly();
				ch.close().awaitUninterruptibly();
				ch = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
