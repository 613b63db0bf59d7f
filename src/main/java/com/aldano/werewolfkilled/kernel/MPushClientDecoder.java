/*
 * Splits the incoming push stream into frames of a two-byte length plus a body, and hands each
 * parsed command to the next handler. ReplayingDecoder state means a frame that is only partly
 * received is retried from the last checkpoint.
 */
package com.aldano.werewolfkilled.kernel;

import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ReplayingDecoder;

import java.util.List;

/**
 * 注意 父类ReplayingDecoder<State> ，使用ReplayingDecoder
 * 是为了预防内容不够问题。该类内部有checkpoint(state)，ReplayingDecoder在数据不够的时候，会抛异常自行catch,直至数据足够才会回调decode
 * 如不用ReplayingDecoder，则需要自己通过callread的readableBytes自己判断。否则报错
 */
public class MPushClientDecoder extends ReplayingDecoder<State> {

    /**
     * Carries the body length from READ_LEN into READ_BODY when the decoder replays.
     */
    int length = 0;

    public MPushClientDecoder() {
        state(State.READ_LEN);
    }

    @Override
    protected void decode(ChannelHandlerContext context, ByteBuf callread, List<Object> out) throws Exception {
        switch (state()) {
            case READ_LEN:
                length = callread.readShort();
                // There is no break after this checkpoint, so if the body is already buffered it
                // is read in the same call.
                checkpoint(State.READ_BODY);
                // 读完长度后直接继续读取包体
            case READ_BODY:
                ByteBuf buf = callread.readBytes(length);
                checkpoint(State.READ_LEN);
                InputBuilder.ReadCommand mPushResponsePacket =
                        MPushClientDecoderBuilder.CommandBuilder.build(buf);
                AppLog.e("wwk  push","收到="+buf.toString());
                if (mPushResponsePacket!=null){
                    out.add(mPushResponsePacket);
                }
                // The builder has consumed buf, so it is released here and the length is reset for
                // the next frame.
                buf.release();
                length = 0;
                break;
        }
    }

}
