/*
 * Turns one incoming frame into a command object. The leading int picks which InputBuilder command
 * class to build, that command parses its own fields in readImpl, and any bytes it left unread are
 * thrown away. An unrecognised code yields null. A parse failure is logged rather than thrown, so
 * the caller still gets the partly filled command.
 */
package com.aldano.werewolfkilled.kernel;

import com.aldano.werewolfkilled.kernel.InputBuilder.*;
import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.buffer.ByteBuf;

public class ClientDecoderBuilder {
    public final static class CommandBuilder {
        /**
         * The buffer must sit at the start of a frame. Its reader index moves during the call, and
         * on return it is at the end whether parsing succeeded, failed or no command matched.
         */
        public static ReadCommand build(ByteBuf buf) {
            // readInt consumes the first four bytes as a big-endian int, which is Netty's default
            // order, and uses them as the type code. For example, a frame starting with 00 00 00
            // D7 gives 215 and builds a NightKillClient.
            int type = buf.readInt();
            // Stays null when no case matches, for example for a code of 999. The method then
            // returns null after still draining the buffer.
            ReadCommand sharedCommand = null;
            // Several of these codes are the same numbers ClientManager sends with. For example,
            // 52 is sent by publicChat and decoded here as PublicChatCommandClient, and 228 is
            // sent by deathSelf and decoded as ZibaoClient.
            switch (type) {
                // 接收
                case 0:
                    sharedCommand = new AuthCommandClient(buf);
                    break;
                case 1:
                    sharedCommand = new ErrorCommandClient(buf);
                    break;
                case 73:
                    sharedCommand = new LastRoomStateCommandClient(buf);
                    break;
                case 911:
                    sharedCommand = new RoomMigrateCommandClient(buf);
                    break;
                case 54:
                    sharedCommand = new RoomUserCommandClient(buf);
                    break;
                case 55:
                    sharedCommand = new ChangeRoomOwnerCommandClient(buf);
                    break;
                case 206:
                    sharedCommand = new NightNumCommandClient(buf);
                    break;
                case 205:
                    sharedCommand = new GuardPostCommandClient(buf);
                    break;
                case 215:
                    sharedCommand = new NightKillClient(buf);
                    break;
                case 203:
                    sharedCommand = new WitchGetCommandClient(buf);
                    break;
                case 202:
                    sharedCommand = new WolfKillCommandClient(buf);
                    break;
                case 208:
                    sharedCommand = new PoliceElectionJoinClient(buf);
                    break;
                case 209:
                    sharedCommand = new PoliceElectionResultClient(buf);
                    break;
                case 210:
                    sharedCommand = new IdentitySendCommandClient(buf);
                    break;
                case 70:
                    sharedCommand = new SyncUserCommandClient(buf);
                    break;
                case 211:
                    sharedCommand = new PoliceJoinAndGiveUp(buf);
                    break;
                case 218:
                    sharedCommand = new TransmitPoliceClient(buf);
                    break;
                case 214:
                    sharedCommand = new VoteResultListClient(buf);
                    break;
                case 216:
                    sharedCommand = new CurrentNextSpeakClient(buf);
                    break;
                case 222:
                    sharedCommand = new DeathUserClient(buf);
                    break;
                case 220:
                    sharedCommand = new GetIdentifyInfoClient(buf);
                    break;
                case 224:
                    sharedCommand = new ErrorOutUserClient(buf);
                    break;
                case 71:
                    sharedCommand = new GameStatusClient(buf);
                    break;
                case 225:
                    sharedCommand = new YanShiClient(buf);
                    break;
                case 226:
                    sharedCommand = new GetIdentifyClient(buf);
                    break;
                case 228:
                    sharedCommand = new ZibaoClient(buf);
                    break;
                case 227:
                    sharedCommand = new WolfListClient(buf);
                    break;
                case 229:
                    sharedCommand = new WhiteWolfKillUserClient(buf);
                    break;

                case 50:
                    sharedCommand=new EnterRoomCommandClient(buf);
                    break;
                case 57:
                    sharedCommand = new ExitRoomCommandClient(buf);
                    break;
                case 52:
                    sharedCommand=new PublicChatCommandClient(buf);
                    break;
                case 64:
                    sharedCommand = new WatchRoomListClient(buf);
                    break;
                case 65:
                    sharedCommand = new WatchRoomChangeClient(buf);
                    break;
                case 51:
                    sharedCommand=new AliveOkCommandClient(buf);
                    break;
                case 300:
                    sharedCommand=new NEWPushMsgCommandClient(buf);
                    break;
                case 230:
                    sharedCommand = new GiftBackClient(buf);
                    break;
                case 231:
                    sharedCommand = new CameraToggleClient(buf);
                    break;
                case 200:
                    sharedCommand = new GolbalPushMessage(buf);
                    break;
                case 106:
                    sharedCommand = new GoldShortCommandClient(buf);
                    break;
                case 107:
                    sharedCommand = new JinzuanToGoldCommandClient(buf);
                    break;
                case 232:
                    sharedCommand = new TiantiJifenClient(buf);
                    break;
                case 912:
                    sharedCommand = new KickRoomCommandClient(buf);
                    break;
                case 910:
                    sharedCommand = new OffsiteLoginClient(buf);
                    break;

            }
            // The constructors only receive the buffer. The actual field parsing happens in
            // readImpl, so a command is only filled after this call.
            if (sharedCommand != null)
                try {
                    sharedCommand.readImpl();
                } catch (Exception e) {
					// Any exception from readImpl stops here. The command keeps whatever fields it
					// had read before the failure and is still returned below.
					e.printStackTrace();
                    String msg = e.getLocalizedMessage();
                    String clzName = e.getClass().getName();
                    // The log line carries the command's own type plus the exception class and
                    // message, so a failing code can be traced back to its case.
                    AppLog.i("WWK_Log InputBuilder","解析出现错误: 协议号 = "+sharedCommand.getType()+"  错误内容 ："+clzName+": "+msg);
                }
            // Whatever readImpl left unread, or the whole body for an unknown code, is skipped.
            // This leaves no leftover bytes of this frame in the buffer.
            if (buf.readableBytes() > 0)
                buf.skipBytes(buf.readableBytes());
            return sharedCommand;
        }
    }
}
