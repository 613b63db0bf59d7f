package com.aldano.stubs;

import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the push gateway (kernel/MPushClient*). Plain, in memory, over Netty where the server URL
 * setting points (default this machine).
 * Frames: short length + body; the client's body starts with a command byte (MessageDefine.Read), the
 * answer's with a type byte (2 auth + RSA public key, 3 topic list, 5 message, 1 error).
 * A client authenticates with appKey "wopush", its client id and a token; private messages sent through
 * the HTTP route wwk_set_sendmsg, and the messages other routes deliver (LobbyRoutes' invitations), are pushed to
 * the receiver's connection, or kept until it connects.
 * register() serves on a GameServer the push address (url_push_server, url_push_server_random) and
 * wwk_set_sendmsg, the senders' nicknames from its Users.
 */
public class PushServer extends FramedSocketServer {

    private static final Gson GSON = new Gson();
    private final KeyPair keyPair;
    private final Map<String, Channel> clients = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> topics = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> waiting = new ConcurrentHashMap<>();
    private final AtomicLong msgIds = new AtomicLong(1000);
    /** The users of the GameServer registered on: the senders' nicknames. */
    private Users users;

    public PushServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
    }

    /** The routes that hand out this gateway's address and take private messages to push. */
    public void register(GameServer http) {
        users = http.users;
        GameServer.Route address = params -> GameServer.map("ok", true,
                "result", GameServer.map("ip", getHost(), "port", String.valueOf(getPort())));
        http.route("url_push_server", address);
        http.route("url_push_server_random", address);
        http.route("wwk_set_sendmsg", params -> {
            String from = params.get("clientId");
            String to = params.get("destId");
            String msg = params.get("msg");
            if (from == null || to == null || msg == null || msg.isEmpty()) {
                return GameServer.map("ok", false, "reason", "参数错误");
            }
            send(from, to, msg);
            return GameServer.map("ok", true);
        });
    }

    /** A private message from one user to another: pushed at once if the receiver is connected. */
    public void send(String from, String to, String msg) {
        deliver(to, GameServer.map("uid", from, "msgType", 0, "msg", msg, "nickName", users.user(from).nickname,
                "relation", 0));
    }

    /** A message (uid, msgType and what its reader needs) with a new id and the time: pushed at once if the receiver is connected, else kept. */
    public void deliver(String to, Map<String, Object> body) {
        body.put("msgId", msgIds.incrementAndGet());
        body.put("sendtime", System.currentTimeMillis() / 1000);
        Channel ch = clients.get(to);
        if (ch != null && ch.isActive()) {
            push(ch, body);
        } else {
            waiting.computeIfAbsent(to, k -> new ArrayList<>()).add(body);
        }
    }

    /** Messages kept for a user that is not connected. */
    public List<Map<String, Object>> waitingFor(String clientId) {
        List<Map<String, Object>> list = waiting.get(clientId);
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    private void push(Channel ch, Map<String, Object> body) {
        ByteBuf out = Unpooled.buffer();
        out.writeByte(5);
        out.writeByte(((Number) body.get("msgType")).intValue());
        writeStr(out, String.valueOf(body.get("msgId")));
        writeStr(out, (String) body.get("uid"));
        writeStr(out, GSON.toJson(body));
        out.writeLong(((Number) body.get("sendtime")).longValue());
        writeFrame(ch, out);
    }

    private static void writeFrame(Channel ch, ByteBuf body) {
        ByteBuf frame = Unpooled.buffer(body.readableBytes() + 2);
        frame.writeShort(body.readableBytes());
        frame.writeBytes(body);
        ch.writeAndFlush(frame);
    }

    private static void writeStr(ByteBuf out, String value) {
        byte[] bytes = value.getBytes(CharsetUtil.UTF_8);
        out.writeShort(bytes.length);
        out.writeBytes(bytes);
    }

    private static String readStr(ByteBuf in) {
        byte[] bytes = new byte[in.readShort()];
        in.readBytes(bytes);
        return new String(bytes, CharsetUtil.UTF_8);
    }

    @Override
    protected ChannelHandler newSession() {
        return new Session();
    }

    private class Session extends ChannelHandlerAdapter {
        private String clientId;

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ByteBuf in = (ByteBuf) msg;
            try {
                int cmd = in.readByte();
                if (cmd != 0 && clientId == null) {
                    error(ctx, 2, "未认证");
                    return;
                }
                switch (cmd) {
                    case 0: // auth: appKey, client id, token
                        String appKey = readStr(in);
                        String id = readStr(in);
                        String token = readStr(in);
                        if (!"wopush".equals(appKey) || id.isEmpty() || token.isEmpty()) {
                            error(ctx, 1, "认证失败");
                            ctx.close();
                            return;
                        }
                        clientId = id;
                        clients.put(id, ctx.channel());
                        ByteBuf out = Unpooled.buffer();
                        out.writeByte(2);
                        byte[] key = keyPair.getPublic().getEncoded();
                        out.writeShort(key.length);
                        out.writeBytes(key);
                        writeFrame(ctx.channel(), out);
                        List<Map<String, Object>> kept = waiting.remove(id);
                        if (kept != null) {
                            for (Map<String, Object> body : kept) {
                                push(ctx.channel(), body);
                            }
                        }
                        break;
                    case 2: // topic list
                        Set<String> mine = topics.computeIfAbsent(clientId, k -> new LinkedHashSet<>());
                        ByteBuf list = Unpooled.buffer();
                        list.writeByte(3);
                        list.writeByte(mine.size());
                        for (String topic : mine) {
                            writeStr(list, topic);
                        }
                        writeFrame(ctx.channel(), list);
                        break;
                    case 3: // subscribe
                    case 4: // unsubscribe
                        Set<String> set = topics.computeIfAbsent(clientId, k -> new LinkedHashSet<>());
                        for (int n = in.readByte(), i = 0; i < n; i++) {
                            if (cmd == 3) {
                                set.add(readStr(in));
                            } else {
                                set.remove(readStr(in));
                            }
                        }
                        break;
                    default: // heartbeat, ack, exchange key: nothing to answer
                        break;
                }
            } finally {
                in.release();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (clientId != null) {
                clients.remove(clientId, ctx.channel());
            }
        }

        private void error(ChannelHandlerContext ctx, int code, String message) {
            ByteBuf out = Unpooled.buffer();
            out.writeByte(1);
            out.writeByte(code);
            writeStr(out, message);
            writeFrame(ctx.channel(), out);
        }
    }
}
