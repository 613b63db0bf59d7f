/*
 * Splits incoming bytes into the same length-prefixed frames ChatClient sends and turns each body
 * into a command. ReplayingDecoder restarts from the last checkpoint when bytes run short, so the
 * length is read once and kept in len until the whole body has arrived.
 */
package com.aldano.werewolfkilled.kernel;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ReplayingDecoder;

import java.util.List;

/**
 * 客户端解码
 */
public class ClientDecoder extends ReplayingDecoder<State> {

    int len = 0;

    public ClientDecoder() {
        state(State.READ_LEN);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        ByteBuf buf;
        InputBuilder.ReadCommand command;
        switch (this.state()) {
            case READ_LEN:
                len = in.readShort();
                checkpoint(State.READ_BODY);
            // READ_LEN falls through here, so a body that is already buffered is read in the same
            // call.
            case READ_BODY:
                buf = in.readBytes(len);
                checkpoint(State.READ_LEN);
                // A body that builds no command is dropped; in both cases the copied buffer is
                // released below.
                command = ClientDecoderBuilder.CommandBuilder.build(buf);
                if (command != null) {
                    out.add(command);
                }
                buf.release();
                len = 0;
                break;
            default:
                break;
        }
    }
}
