/*
 * Maps the leading type byte of a frame body to a command class and lets that command read its own
 * fields. It then skips whatever bytes are left, so each call ends with the buffer consumed.
 */
package com.aldano.werewolfkilled.kernel;

import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.buffer.ByteBuf;

/**
 * 推送解码
 *
 */
public class MPushClientDecoderBuilder {

    /* 涉及协议的解析 */
    public static final class CommandBuilder {
        public static InputBuilder.ReadCommand build(ByteBuf buffer) {
            InputBuilder.ReadCommand command = null;
            // Only types 1, 2, 3 and 5 are recognised. Any other value leaves command null,
            // readImpl is never called, and the decoder emits nothing for that frame.
            byte type = buffer.readByte();
            switch (type) {
                case 2: //验证指令
                    command = new InputBuilder.MPushAuthCommandClient(buffer);
                    AppLog.e("wwk  MPushClientDecoderBuilder", "auth验证");
                    break;
                case 3: //订阅列表
                    command = new InputBuilder.MPushTopicListCommandClient(buffer);
                    AppLog.e("wwk  MPushClientDecoderBuilder", "获取订阅列表");
                    break;
                case 5://推送消息
                    command = new InputBuilder.MPushMsgCommandClient(buffer);
                    AppLog.e("wwk  MPushClientDecoderBuilder", "接收到实时推送消息");
                    break;
                case 1: //错误指令
                    command = new InputBuilder.MPushErrorCommandClient(buffer);
                    AppLog.e("wwk  MPushClientDecoderBuilder", "异常");
                    break;
            }
            if (command != null) {
                try {
                    // A parse error is only logged. The partly read command is still returned and
                    // passed on by the decoder.
                    command.readImpl();
                } catch (Exception e) {
                    e.printStackTrace();
                    String errMes = e.getLocalizedMessage();
                    String errClazz = e.getClass().getName();
                    AppLog.i("WWK_Log InputBuilder", "解析出现错误: 协议号 = " + command.getType() + "  错误内容 ：" +
                            errClazz + ": " + errMes);
                }
            }
            // 跳过剩余的字节
            if (buffer.readableBytes() > 0) {
                // Skipping the leftover bytes covers fields a command did not read and the body of
                // an unknown type. The buffer ends fully read before the decoder releases it.
                buffer.skipBytes(buffer.readableBytes());
            }
            return command;
        }
    }
}
