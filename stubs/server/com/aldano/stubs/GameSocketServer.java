package com.aldano.stubs;

import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server's socket, the one the kernel's ClientManager / ChatClient speak to (Netty, plain and
 * in memory). It listens on this machine (the host of the setting wwk.server.url) on a free port: hand host and port
 * to the app as the ticket of wwk_enter_room does. Each frame: a 2-byte length, the command (int), its fields
 * (strings as a 2-byte length and UTF-8). Serves:
 * 0 login (client id, token, cause): 0 (auth, no key) if the token is the user's, else 1 (error);
 * 50 enter room (room id, client id, extra, room sub type, mode): the user takes the first free seat, everyone in the
 * room gets 50 (the room's info) and 54 (its players);
 * 52 chat (room id, client id, extra, text): relayed as 52 to everyone in the room; 51 keep-alive: 51.
 */
public class GameSocketServer extends FramedSocketServer {

    /** Error code of a refused login (answer 1 to command 0). */
    public static final int LOGIN_REFUSED = 1001;
    /** Error code of a command sent before logging in, or in another user's name. */
    public static final int NOT_LOGGED_IN = 5002;

    private static class Player {
        String uid;
        String clientId;
        String token;
        String nickname;
        int seat;
    }

    private static class Room {
        String roomId;
        String owner;
        String subType;
        String mode;
        final List<Player> players = new ArrayList<>();
    }

    /** Known users by client id (the id the app logs in and sends commands with; answers carry the uid). */
    private final Map<String, Player> users = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Channel> online = new HashMap<>();

    public GameSocketServer() throws InterruptedException {
        super();
    }

    /** A user whose client id is their uid. */
    public GameSocketServer addUser(String uid, String token, String nickname) {
        return addUser(uid, uid, token, nickname);
    }

    /** A user the server knows, with the token their login must carry. */
    public synchronized GameSocketServer addUser(String uid, String clientId, String token, String nickname) {
        Player p = new Player();
        p.uid = uid;
        p.clientId = clientId;
        p.token = token;
        p.nickname = nickname;
        users.put(clientId, p);
        return this;
    }

    /** A known user already seated in a room through a client of their own (not the one under test). */
    public synchronized GameSocketServer seat(String roomId, String clientId) {
        take(room(roomId), users.get(clientId));
        return this;
    }

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            room.roomId = roomId;
            rooms.put(roomId, room);
        }
        return room;
    }

    private static void take(Room room, Player p) {
        for (Player in : room.players) {
            if (in.uid.equals(p.uid)) {
                return;
            }
        }
        p.seat = 0;
        while (taken(room, p.seat)) {
            p.seat++;
        }
        room.players.add(p);
        if (room.owner == null) {
            room.owner = p.uid;
        }
    }

    private static boolean taken(Room room, int seat) {
        for (Player in : room.players) {
            if (in.seat == seat) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected ChannelHandler newSession() {
        return new Session();
    }

    private class Session extends ChannelHandlerAdapter {
        private Player user;

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ByteBuf in = (ByteBuf) msg;
            try {
                synchronized (GameSocketServer.this) {
                    handle(ctx.channel(), in.readInt(), in);
                }
            } finally {
                in.release();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            synchronized (GameSocketServer.this) {
                if (user != null && online.get(user.uid) == ctx.channel()) {
                    online.remove(user.uid);
                }
            }
        }

        private void handle(Channel ch, int type, ByteBuf in) {
            switch (type) {
                case 0: {
                    Player p = users.get(str(in));
                    String token = str(in);
                    if (p == null || !p.token.equals(token)) {
                        send(ch, error(0, LOGIN_REFUSED, "登录验证失败"));
                        return;
                    }
                    user = p;
                    online.put(p.uid, ch);
                    send(ch, frame(0).writeShort(0));
                    break;
                }
                case 51:
                    send(ch, frame(51));
                    break;
                case 50: {
                    String roomId = str(in);
                    if (!mine(ch, 50, str(in))) {
                        return;
                    }
                    Room room = room(roomId);
                    str(in); // extra: cause, match token, password
                    String subType = str(in);
                    String mode = str(in);
                    if (room.subType == null) {
                        room.subType = subType;
                        room.mode = mode;
                    }
                    take(room, user);
                    Map<String, Object> info = GameServer.map("roomId", room.roomId, "roomOwner", room.owner,
                            "password", "", "mode", room.mode, "roomSubType", room.subType,
                            "extra", GameServer.map("guest", false, "total", room.players.size()));
                    for (Player p : room.players) {
                        // owner, entrant, room info, push and pull live urls, live token, live type 0 (Zego)
                        send(online.get(p.uid), frame(50, room.owner, user.uid, new Gson().toJson(info), "", "", "").writeInt(0));
                    }
                    for (Player p : room.players) {
                        send(online.get(p.uid), players(room));
                    }
                    break;
                }
                case 52: {
                    Room room = rooms.get(str(in));
                    if (!mine(ch, 52, str(in)) || room == null || !room.players.contains(user)) {
                        return;
                    }
                    String extra = str(in);
                    String text = str(in);
                    for (Player p : room.players) {
                        send(online.get(p.uid), frame(52, room.roomId, user.uid, extra, text));
                    }
                    break;
                }
                default:
                    break;
            }
        }

        private boolean mine(Channel ch, int type, String clientId) {
            if (user == null || !user.clientId.equals(clientId)) {
                send(ch, error(type, NOT_LOGGED_IN, "未登录"));
                return false;
            }
            return true;
        }
    }

    /** 54: the room's owner and players (uid, nickname, head, gender, seat, state, career, antidote, poison, life). */
    private static ByteBuf players(Room room) {
        ByteBuf out = frame(54);
        writeStr(out, room.owner);
        out.writeShort(room.players.size());
        for (Player p : room.players) {
            writeStr(out, p.uid);
            writeStr(out, p.nickname);
            writeStr(out, "");
            out.writeByte(0).writeByte(p.seat).writeByte(0).writeByte(0).writeByte(0).writeByte(0).writeByte(1);
        }
        for (int i = 0; i < 7; i++) {
            writeStr(out, ""); // no scores, exp, integrals, head boxes, gold or team names to add
        }
        return out;
    }

    /** 1: the request's command, the error code, the message. */
    private static ByteBuf error(int type, int code, String message) {
        ByteBuf body = frame(1).writeInt(type).writeInt(code);
        writeStr(body, message);
        return body;
    }

    private static ByteBuf frame(int type) {
        return Unpooled.buffer().writeInt(type);
    }

    private static ByteBuf frame(int type, String... strs) {
        ByteBuf body = frame(type);
        for (String s : strs) {
            writeStr(body, s);
        }
        return body;
    }

    /** Sends one frame (to no one if the player is not connected). */
    private static void send(Channel ch, ByteBuf body) {
        if (ch != null) {
            ch.writeAndFlush(Unpooled.buffer().writeShort(body.readableBytes()).writeBytes(body));
        }
        body.release();
    }

    private static void writeStr(ByteBuf buf, String s) {
        byte[] bytes = s.getBytes(CharsetUtil.UTF_8);
        buf.writeShort(bytes.length).writeBytes(bytes);
    }

    private static String str(ByteBuf in) {
        byte[] bytes = new byte[in.readShort()];
        in.readBytes(bytes);
        return new String(bytes, CharsetUtil.UTF_8);
    }
}
