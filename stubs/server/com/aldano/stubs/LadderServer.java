package com.aldano.stubs;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ladder (天梯) match server (kernel/TianTi*). Plain, in memory, over Netty where the
 * server URL setting points (default this machine).
 * Frames: short length + body; a body starts with an int command, strings are short length + UTF-8.
 * A player logs in (0: client id, the token wwk_login gave, cause) and waits; as soon as groupSize players
 * wait they form a group and each gets 154 (group id and players). Each ready (100: group id, client id) is told to the
 * group (160); when all are ready every member gets 155 with the room to enter (room id, sub type, mode,
 * match token, game server ip and port; the game server names it by roomName()). A cancel (157) takes a waiting
 * player out (158).
 * register() serves on a GameServer the ladder routes the match screen calls before it connects:
 * wwk_get_contestpage (from the asker's ladder record in the GameServer's Users) and wwk_get_tianti_fastmatch_room
 * (which hands out this address).
 */
public class LadderServer extends FramedSocketServer {

    /** The one 赛季 kept, as the contest page, the season rewards and the ladder board show it: 2000-01-01 to 2100-01-01. */
    public static final String SEASON_NAME = "S1赛季";
    public static final long SEASON_START = 946684800000L;
    public static final long SEASON_END = 4102444800000L;
    /** The season's roles, the ladder game's (GameSocketServer's table), as the contest page and its games' rows show them. */
    public static final Map<String, Object> SEASON_ROLES =
            Collections.unmodifiableMap(GameSocketServer.roles("RoomType_Ladder"));

    private final int groupSize;
    private final String gameIp;
    private final int gamePort;
    private final List<Player> waiting = new ArrayList<>();
    private final Map<String, String> modes = new ConcurrentHashMap<>();
    private int groups = 0;
    /** The users' ladder records (the GameServer's, set by register). */
    private Users users;

    private static class Player {
        String clientId;
        Channel ch;
        List<Player> group;
        String groupId;
        boolean ready;
    }

    /** Groups of groupSize players; their rooms are on the game server at gameIp:gamePort. */
    public LadderServer(int groupSize, String gameIp, int gamePort) throws Exception {
        this.groupSize = groupSize;
        this.gameIp = gameIp;
        this.gamePort = gamePort;
    }

    public void register(GameServer http) {
        users = http.users;
        // 天梯主页: the season (a 12-seat mode) and the asker's ladder record; integral is last season's score
        http.route("wwk_get_contestpage", params -> {
            Users.User u = users.user(params.get("clientId"));
            Map<String, Object> contest = GameServer.map("id", 1, "name", SEASON_NAME, "integral", u.integral,
                    "creditintegral", u.credit, "start", SEASON_START, "end", SEASON_END, "contestrolename", "12人标准场",
                    "victorVO", GameServer.map("integral", u.integral, "victorynum", u.ladderWins, "defeatnum", u.ladderLosses,
                            "lastgameisvictor", u.lastResult, "lastgametime", u.lastTime, "maxserialvictor", u.bestStreak));
            contest.putAll(SEASON_ROLES);
            return GameServer.map("ok", true, "result", GameServer.map("integral", u.lastSeasonIntegral,
                    "inheritStatus", u.inheritStatus, "contest", contest));
        });
        http.route("wwk_get_tianti_fastmatch_room", params -> {
            if (params.get("uid") == null || params.get("matchToken") == null) {
                return GameServer.map("ok", false, "error", 3, "reason", "请重新登录");
            }
            modes.put(params.get("uid"), params.containsKey("mode") ? params.get("mode") : "RoomMode_Twelve");
            return GameServer.map("ok", true, "result",
                    GameServer.map("ip", getHost(), "port", String.valueOf(getPort())));
        });
    }

    /** The name of a group's room on the game server (its id as 155 gives it), as the room screen and 天梯观战 show it. */
    public static String roomName(String roomId) {
        return "天梯 " + roomId;
    }

    private synchronized void join(Player p) {
        waiting.add(p);
        if (waiting.size() < groupSize) {
            return;
        }
        List<Player> members = new ArrayList<>(waiting.subList(0, groupSize));
        waiting.removeAll(members);
        String groupId = "g" + (++groups);
        ByteBuf out = cmd(154);
        writeStr(out, groupId);
        out.writeShort(members.size());
        for (Player m : members) {
            m.group = members;
            m.groupId = groupId;
            Users.User u = users.user(m.clientId);
            writeStr(out, m.clientId);
            writeStr(out, u.nickname);
            writeStr(out, u.headpic);
            out.writeByte(u.gender);
            out.writeInt(u.integral);
        }
        tell(members, out);
    }

    private synchronized void ready(Player p, String groupId) {
        if (p.group == null || !groupId.equals(p.groupId) || p.ready) {
            return;
        }
        p.ready = true;
        ByteBuf out = cmd(160);
        writeStr(out, p.clientId);
        writeStr(out, groupId);
        tell(p.group, out);
        for (Player m : p.group) {
            if (!m.ready) {
                return;
            }
        }
        String mode = modes.get(p.group.get(0).clientId);
        ByteBuf start = cmd(155);
        writeStr(start, "room-" + groupId);
        writeStr(start, "RoomType_Ladder");
        writeStr(start, mode == null ? "RoomMode_Twelve" : mode);
        writeStr(start, "match-" + groupId);
        writeStr(start, gameIp);
        start.writeInt(gamePort);
        tell(p.group, start);
    }

    private synchronized void cancel(Player p) {
        if (waiting.remove(p)) {
            ByteBuf out = cmd(158);
            writeStr(out, p.clientId);
            out.writeInt(0);
            tell(Collections.singletonList(p), out);
        }
    }

    private static ByteBuf cmd(int type) {
        ByteBuf out = Unpooled.buffer();
        out.writeInt(type);
        return out;
    }

    private static void tell(List<Player> players, ByteBuf body) {
        for (Player p : players) {
            ByteBuf frame = Unpooled.buffer(body.readableBytes() + 2);
            frame.writeShort(body.readableBytes());
            frame.writeBytes(body, body.readerIndex(), body.readableBytes());
            p.ch.writeAndFlush(frame);
        }
        body.release();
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
        private Player player;

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ByteBuf in = (ByteBuf) msg;
            try {
                int cmd = in.readInt();
                if (cmd == 0 && player == null) {
                    Player p = new Player();
                    p.clientId = readStr(in);
                    String token = readStr(in);
                    p.ch = ctx.channel();
                    // only a signed-in user's token (wwk_login's, kept in the GameServer's Users)
                    if (p.clientId.isEmpty() || users == null || !users.user(p.clientId).token.equals(token)) {
                        ctx.close();
                        return;
                    }
                    player = p;
                    ByteBuf ok = cmd(0);
                    ok.writeShort(0); // no key
                    tell(Collections.singletonList(p), ok);
                    join(p);
                } else if (cmd == 100 && player != null) {
                    ready(player, readStr(in));
                } else if (cmd == 157 && player != null) {
                    cancel(player);
                }
            } finally {
                in.release();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (player != null) {
                synchronized (LadderServer.this) {
                    waiting.remove(player);
                }
            }
        }
    }
}
