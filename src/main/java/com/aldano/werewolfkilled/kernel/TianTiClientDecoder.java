/*
 * Splits the incoming byte stream into frames of a 2-byte length plus a body, and turns each body
 * into a command through TianTiDecoderBuilder. ReplayingDecoder reruns decode from the last
 * checkpoint when bytes run short, so the length is kept in a field between calls.
 */
package com.aldano.werewolfkilled.kernel;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ReplayingDecoder;

import java.util.List;

public class TianTiClientDecoder extends ReplayingDecoder<State> {
	int length = 0;

	public TianTiClientDecoder() {
		state(State.READ_LEN);
	}

	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
		switch (state()) {
			case READ_LEN:
				length = in.readShort();
				checkpoint(State.READ_BODY);
			// There is no break after READ_LEN, so a complete frame is decoded in one pass.
			case READ_BODY:
				ByteBuf frame = in.readBytes(length);
				checkpoint(State.READ_LEN);

				InputBuilder.ReadCommand rawCommand = TianTiDecoderBuilder.CommandBuilder.build(frame);// 解析到解码后的数据包，接下来可以放到后续的 Handler 自定义处理
				if (rawCommand != null){
					out.add(rawCommand);
				}
				// readBytes returns a new buffer owned here, so it is released once build has read
				// it.
				frame.release();
				length = 0;
				break;
			default:
				break;
		}
	}
}
