/*
 * Maps a frame body to a command object by its leading 4-byte type, then lets that object parse
 * the remaining fields.
 */
package com.aldano.werewolfkilled.kernel;

import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.buffer.ByteBuf;

public class TianTiDecoderBuilder {

	/**
	 * 按协议号创建具体的命令并解析
	 */
	public static final class CommandBuilder {
		public static InputBuilder.ReadCommand build(ByteBuf buf) {

			int cmd = buf.readInt();
			InputBuilder.ReadCommand command = null;
			switch (cmd) {
				case 0:
					command = new InputBuilder.AuthCommandClient(buf);
					break;

				//天梯协议

				case 155:           //开始匹配
					command = new InputBuilder.TianTiStart(buf);
					break;

				case 158:           //取消匹配
					command = new InputBuilder.TianTiCancelResponse(buf);
					break;

				case 154:               //对方进入
					command = new InputBuilder.TianTiSuccess(buf);
					break;

				case 160:                        //准备按钮
					command = new InputBuilder.TianTiReady(buf);
					break;

				case 159:
					command = new InputBuilder.TianTiTimeOut(buf);
					break;

				case 156:
					command = new InputBuilder.TianTiOut(buf);
					break;



				default:
					// Unknown types leave command null, and the decoder drops that result.
					break;
			}

			if (command != null) {
				try {
					// A parse failure is logged with the type and the exception, but the partly
					// filled command is still returned.
					command.readImpl();
				} catch (Exception e) {
					e.printStackTrace();
					String msg = e.getLocalizedMessage();
					String detail = e.getClass().getName();
					AppLog.i("WWK_Log InputBuilder", "解析出现错误: 协议号 = " + command.getType() + "  错误内容 ：" + detail + ": " + msg);
				}
			}

			// Skips any unread bytes so the frame counts as fully consumed, whatever readImpl
			// read.
			if (buf.readableBytes()>0) {
				buf.skipBytes(buf.readableBytes());
			}
			return command;
		}
	}
	
}
