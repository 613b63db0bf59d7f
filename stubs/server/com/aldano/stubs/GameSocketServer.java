package com.aldano.stubs;

import com.aldano.werewolfkilled.kernel.MessageDefine;
import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the game server's socket, the one the kernel's ClientManager / ChatClient speak to (Netty, plain and
 * in memory), as ../shared/game-protocol.md describes it. It listens on this machine (the host of the setting
 * wwk.server.url) on a free port: hand host and port to the app as the ticket of wwk_enter_room does. Each frame: a
 * 2-byte length, the command (int), its fields (strings as a 2-byte length and UTF-8). It keeps every command it is
 * sent, in order ({@link #received()}), and answers what the client waits for:
 * 0 login: 0 if the token is the user's, else 1; 51 keep-alive: 51; 52 chat: relayed to the room; 50 enter room: a free
 * seat (the first in owns the room and counts as ready, but in the VIP rooms) or a watcher's place when the seats are
 * full (65 to the room), 50 (extra.total: the watchers) and 54 to the room, and 73 (the room at its state) to a user
 * coming back with cause "reconnect" into a game under way; 66: a watcher takes a free seat as 50 does; 100/101 ready:
 * 70 with the player's new state; 223 start: 71 state 2 (a VIP room's owner pays its gold); in a VIP room a ready or a
 * start short of the room's gold is refused with error 6602 (NO_GOLD) and nothing else; 202 wolf kill: 202 to the
 * room's wolves; 205 guard: 205 (the protected) to the guard; 207 election: 208 with who joined; 211, 218, 231: relayed
 * to the room; 225: relayed once a card is taken from the user's bag (Users); 212 end of speech: 216 with the next
 * living seats (candidates in the election speech); 213 vote: 214 with the votes of the round and 209 with the most
 * voted; 217 hunter: 222; 219 speaking order: 216; 220 seer: 220 with the role dealt to that seat; 224 kick: 912 to the
 * room, then 54; 228 self-explode, 229 white wolf: their code "200"; 57 leave: 57 to the room (the owner's room passes
 * on: 55), then 54; 64: the watcher list; 107: diamonds to gold (Users, ShopRoutes' rate); 230 gift: 230 with the
 * sender's gold and diamonds (Users) after the price, or 8002, and a type-7 300 line to the room. A short or malformed
 * command is dropped. A test steps the game with push()/pushTo(): the server keeps the roles dealt (226), the night
 * (206), the state (71: a new game's sends the seats, all living) and each player's life (215, 222...) for 54, which
 * also carries each player's figures from Users and what the game gave (WIN_EXP, LOSS_EXP), the review of the game
 * (wwk_get_reviewtemp, register()) and the user's unfinished room (Users.User.lastRoom).
 */
public class GameSocketServer extends FramedSocketServer {

    /** Error code of a refused login (answer 1 to command 0). */
    public static final int LOGIN_REFUSED = 1001;
    /** Error code of a command sent before logging in, or in another user's name. */
    public static final int NOT_LOGGED_IN = 5002;
    /** Result code of a gift the sender's diamonds don't cover (230). */
    public static final int NO_DIAMONDS = 8002;
    /** Error code of a ready (100) or a start (223) in a VIP room with less gold than the room's. */
    public static final int NO_GOLD = 6602;
    /** Seconds an extra-time card (225) adds to a speech. */
    public static final int EXTRA_SECONDS = 60;
    /** The extra-time card's good id in the bag (as the app counts its cards). */
    public static final int EXTRA_CARD = 6;
    /** What a game gives each player, in exp and score (won, lost): the stand-in's own figures. */
    public static final int WIN_EXP = 20;
    public static final int LOSS_EXP = 10;
    /** Watchers on one page of the watcher list (64). */
    private static final int PAGE = 20;
    /** Each room type's roles (GameRoomFragment's 身份提示): wolves, villagers, seer, witch, hunter, guard. */
    private static final Object[][] ROLES = {
            {"RoomType_Newbie_New", 2, 2, 1, 0, 1, 0},
            {"RoomType_Newbie_Normal", 3, 3, 1, 1, 1, 0},
            {"RoomType_Newbie_Advanced", 4, 4, 1, 1, 1, 1},
            {"RoomType_Newbie_Advanced_Wolf", 4, 4, 1, 1, 1, 1},
            {"RoomType_Ladder", 4, 4, 1, 1, 1, 1},
            {"RoomType_Newbie_Advanced_WhiteWolf", 3, 4, 1, 1, 1, 1},
    };
    /** The fields of each client command after its type: s a string, i an int, b a byte, h a short. */
    private static final Map<Integer, String> FIELDS = new HashMap<>();

    static {
        String[] spec = {"0 sss", "50 sssss", "52 ssss", "100 ss", "101 ss", "223 ss", "211 ss", "212 ss", "228 ss",
                "57 ss", "220 ss", "202 sss", "205 sss", "213 sss", "217 sss", "218 sss", "224 sss", "225 sss",
                "229 sss", "231 sss", "204 sssi", "207 ssi", "219 sssb", "64 sh", "230 sssssss", "66 sssss", "107 ssss"};
        for (String one : spec) {
            FIELDS.put(Integer.valueOf(one.split(" ")[0]), one.split(" ")[1]);
        }
    }

    private static class Player {
        String uid;
        String clientId;
        String token;
        String nickname;
        /** The avatar, frame and gender (Users), from when the player took the seat. */
        String head = "";
        String headbox = "";
        byte gender;
        int seat;
        byte state;
        byte career;
        byte antidote;
        byte poison;
        byte life = 1;
        /** What the last game gave (exp and score), shown with the room's seats. */
        int gained;
        /** The gold the game changed (a VIP room's start costs its owner the room's gold), shown with the seats. */
        long goldChange;
    }

    private static class Room {
        String roomId;
        String owner;
        String subType;
        String mode;
        String pass = "";
        int state;
        int night;
        /** Games finished in the room. */
        int games;
        String sheriff = "";
        String speaker = "";
        /** The seconds of the state under way (71) and when it came (ms). */
        int seconds;
        long since;
        /** The last tie of a vote (209 with more than one) and the ties in a row. */
        List<Object> ties = new ArrayList<>();
        int ticks;
        /** The guard's last protected player, the seer's checks, the candidates who withdrew (211). */
        String guarded = "";
        final List<String> checks = new ArrayList<>();
        final List<String> withdrawn = new ArrayList<>();
        final List<Player> players = new ArrayList<>();
        final List<Player> watchers = new ArrayList<>();
        /** Who joined (1) or not (0) the sheriff election. */
        final Map<String, Integer> election = new LinkedHashMap<>();
        /** The votes of the round under way: voter -> target. */
        final Map<String, String> votes = new LinkedHashMap<>();
        /** The game's review (ReviewVo: txt, detailList), its first entry the heading. */
        List<Map<String, Object>> review = new ArrayList<>();
    }

    /** Known users by client id (the id the app logs in and sends commands with; answers carry the uid). */
    private final Map<String, Player> users = new HashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Channel> online = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private final Map<String, Integer> giftPrices = new HashMap<>();
    /** The review of each user's last game, and of each finished game by record id. */
    private final Map<String, List<Map<String, Object>>> lastReview = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private Users accounts;

    public GameSocketServer() throws InterruptedException {
        super();
    }

    /** The shared user state: diamonds for gifts, the unfinished room for the reconnect prompt. */
    public synchronized GameSocketServer users(Users accounts) {
        this.accounts = accounts;
        return this;
    }

    /** The price in diamonds of a gift (as the gift list gives it). */
    public synchronized GameSocketServer giftPrice(String gid, int price) {
        giftPrices.put(gid, price);
        return this;
    }

    /** Serves the review of the games this server saw: the user's last, or a game by record id (roomId-n, its n-th). */
    public void register(GameServer http) {
        http.route("wwk_get_reviewtemp", p -> review("review", lastReview, p.get("uid")));
        http.route("wwk_get_reviewtemp_record", p -> review("reviewVoList", records, p.get("recordid")));
    }

    private synchronized Object review(String key, Map<String, List<Map<String, Object>>> reviews, String id) {
        List<Map<String, Object>> review = reviews.get(id);
        return GameServer.map("ok", true, "result", GameServer.map(key, review == null ? new ArrayList<>() : review));
    }

    /** Every command received so far, in order: its type and fields, space separated ("213 10001 101 105"). */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    /** The roles of a room type, as the room's 身份提示 names them (GameRoomFragment); a type it does not name has none. */
    public static Map<String, Object> roles(String subType) {
        for (Object[] r : ROLES) {
            if (r[0].equals(subType)) {
                return GameServer.map("wolfnum", r[1], "civynum", r[2], "prophetnum", r[3], "magicnum", r[4],
                        "hunternum", r[5], "guardnum", r[6]);
            }
        }
        return new HashMap<>();
    }

    /**
     * A room of the type as the room lists show it now (RoomRoutes): players seated, the boys and girls among them
     * (Users' gender now, 1 a boy), watchers, 1 while a game runs (游戏中) else 0, the type's roles, the owner's avatar and
     * frame (Users now; the owner the socket has, else the one wwk_creat_gameroom kept).
     */
    public synchronized Map<String, Object> listed(String roomId, String subType) {
        Room room = rooms.containsKey(roomId) ? rooms.get(roomId) : new Room();
        int boys = 0;
        for (Player p : room.players) {
            boys += accounts != null && accounts.user(p.uid).gender == 1 ? 1 : 0;
        }
        Map<String, Object> one = GameServer.map("currentCount", room.players.size(), "boynum", boys, "girlnum",
                room.players.size() - boys, "guestCount", room.watchers.size(), "gamestate", playing(room) ? 1 : 0);
        one.putAll(roles(subType));
        Map<String, Object> made = made(roomId);
        String owner = room.owner != null || made == null ? room.owner : (String) made.get("roomOwner");
        if (accounts != null && owner != null) {
            Users.User u = accounts.user(owner);
            one.putAll(GameServer.map("ownerHead", u.headpic, "headbox", u.headbox));
        }
        return one;
    }

    /** The rooms of a type with players in them (as a game the ladder server handed out), as the room lists show them. */
    public synchronized List<Map<String, Object>> roomsOf(String subType) {
        List<Map<String, Object>> of = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (room.subType != null && room.subType.equals(subType) && !room.players.isEmpty()) {
                Map<String, Object> one = listed(room.roomId, subType);
                one.putAll(GameServer.map("roomId", room.roomId, "roomName", name(room), "roomOwner", room.owner,
                        "password", room.pass, "mode", room.mode, "roomSubType", room.subType, "roomFullCount", seats(room)));
                of.add(one);
            }
        }
        return of;
    }

    /** The room's name: a ladder game's as LadderServer names its room, else the one it was made with (Users' rooms). */
    private String name(Room room) {
        Map<String, Object> made = made(room.roomId);
        return ladder(room) ? LadderServer.roomName(room.roomId)
                : made == null ? null : (String) made.get("roomName");
    }

    /** The gold a VIP room's start costs and a player needs: as wwk_creat_gameroom kept it (Users' rooms), else the type's. */
    private long gold(Room room) {
        Map<String, Object> made = made(room.roomId);
        return made == null ? LoginRoutes.goldNeeded(room.subType) : (Long) made.get("gold");
    }

    /** Whether the user has less gold (Users) than a VIP room's gold. */
    private boolean lacksGold(Room room, String uid) {
        return vip(room) && accounts != null && accounts.user(uid).gold < gold(room);
    }

    /** The room as wwk_creat_gameroom made it (Users' rooms: its name, its gold), or null. */
    private Map<String, Object> made(String roomId) {
        return accounts == null ? null : accounts.rooms.get(roomId);
    }

    /** A room disbanded (wwk_jiesan_room): each one in it gets their own 57, which closes their room screen; it is gone. */
    public synchronized GameSocketServer disband(String roomId) {
        Room room = rooms.remove(roomId);
        for (Player p : room == null ? Collections.<Player>emptyList() : everyone(room)) {
            send(online.get(p.uid), frame(57, room.owner, p.uid));
            leftRoom(room, p);
        }
        return this;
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

    /** A command as another player's own client sends it (what answers them alone goes nowhere). */
    public synchronized GameSocketServer command(String clientId, int type, String... fields) {
        Session other = new Session();
        other.user = users.get(clientId);
        other.handle(null, type, fields);
        return this;
    }

    /** A player's block as in 54, for a message that carries one (203). */
    public synchronized Object playerOf(String uid) {
        return byUid(uid);
    }

    /** Sends a message to everyone in the room (players and watchers), keeping what it tells of the game. */
    public synchronized GameSocketServer push(String roomId, int type, Object... fields) {
        Room room = room(roomId);
        keep(room, null, type, fields);
        for (Player p : everyone(room)) {
            send(online.get(p.uid), type == 54 && fields.length == 0 ? players(room, p) : frame(type, fields));
        }
        if (type == 71) {
            results(room);
        }
        if (type == 71 && room.state == 2) {
            push(roomId, 54); // a new game: the seats, all living
        }
        return this;
    }

    /** Sends a message to one user (connected or not), keeping what it tells of the game (226: the role dealt). */
    public synchronized GameSocketServer pushTo(String uid, int type, Object... fields) {
        Player p = byUid(uid);
        for (Room room : rooms.values()) {
            if (room.players.contains(p)) {
                keep(room, p, type, fields);
            }
        }
        send(online.get(uid), frame(type, fields));
        return this;
    }

    /** What a message tells of the game: the state, the night, the role dealt, the deaths. */
    private void keep(Room room, Player to, int type, Object[] fields) {
        if (type == 71) {
            room.state = (Byte) fields[1];
            room.seconds = (Short) fields[2];
            room.since = System.currentTimeMillis();
            if (room.state == 2) {
                room.election.clear();
                room.withdrawn.clear();
                room.checks.clear();
                room.guarded = "";
                room.ties = new ArrayList<>();
                room.ticks = 0;
                room.sheriff = "";
                for (Player p : room.players) {
                    p.life = 1;
                    p.career = 0;
                    p.gained = 0;
                    p.goldChange = 0;
                }
                room.review = new ArrayList<>();
                note(room, "房间" + room.roomId, null);
            } else if (room.state == 6) {
                note(room, "第" + room.night + "天", null);
            }
            for (Player p : room.players) {
                lastRoom(room, p, playing(room));
            }
            if (room.state == 25) {
                records.put(room.roomId + "-" + ++room.games, room.review);
                for (Player p : room.players) {
                    lastReview.put(p.uid, room.review);
                }
                finished(room);
            }
        } else if (type == 206) {
            room.night = (Integer) fields[0];
            note(room, "第" + room.night + "夜", null);
        } else if (type == 218) {
            room.sheriff = "0".equals(fields[0]) ? "" : (String) fields[0];
        } else if (type == 216) {
            room.speaker = (String) fields[0];
        } else if (type == 226 && to != null) {
            to.career = (Byte) fields[0];
            to.antidote = to.career == 2 ? (byte) 1 : 0;
            to.poison = to.antidote;
        } else if (type == 215 || type == 222) {
            for (Object uid : fields) {
                die(room, (String) uid);
            }
        } else if (type == 232 && accounts != null) {
            // the ladder score change: uid, score, change
            Users.User u = accounts.user((String) fields[0]);
            int change = (Integer) fields[2];
            u.integral = (Integer) fields[1] + change;
            u.ladderWins += change > 0 ? 1 : 0;
            u.ladderLosses += change < 0 ? 1 : 0;
            u.lastResult = change > 0 ? 1 : change < 0 ? 2 : 0;
            u.lastTime = System.currentTimeMillis();
        }
    }

    /**
     * A game over, kept in the players' records as the result screen shows it: the wolves win while one lives; each
     * player gets the game's exp and score (WIN_EXP or LOSS_EXP), shown with the seats (54).
     */
    private void finished(Room room) {
        if (accounts == null) {
            return;
        }
        boolean wolvesWin = false;
        for (Player p : room.players) {
            wolvesWin |= wolf(p) && p.life != 0;
        }
        List<Users.Part> parts = new ArrayList<>();
        for (Player p : room.players) {
            boolean won = wolf(p) == wolvesWin;
            p.gained = won ? WIN_EXP : LOSS_EXP;
            accounts.user(p.uid).addExp(p.gained);
            parts.add(new Users.Part(p.uid, p.seat, p.career, won ? 1 : 2, p.gained, false, p.life != 0));
        }
        accounts.addGame(ladder(room) ? 2 : 1, parts);
    }

    /** The votes of the round: 214 (target -> voters) when the result is shown (11, 20), 209 (the most voted) next. */
    private void results(Room room) {
        if (room.state == 10 || room.state == 19) {
            room.votes.clear();
        }
        Map<String, List<String>> tally = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : room.votes.entrySet()) {
            if (!tally.containsKey(e.getValue())) {
                tally.put(e.getValue(), new ArrayList<>());
            }
            tally.get(e.getValue()).add(e.getKey());
        }
        if (room.state == 11 || room.state == 20) {
            push(room.roomId, 214, new Gson().toJson(tally));
        } else if (room.state == 12 || room.state == 21) {
            tally.remove("0");
            int most = 0;
            for (List<String> voters : tally.values()) {
                most = Math.max(most, voters.size());
            }
            List<Object> top = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : tally.entrySet()) {
                if (e.getValue().size() == most) {
                    top.add(e.getKey());
                }
            }
            if (room.state == 21 && top.size() == 1) {
                die(room, (String) top.get(0));
            } else if (top.size() == 1) {
                room.sheriff = (String) top.get(0);
            }
            room.ticks = top.size() > 1 ? room.ticks + 1 : 0;
            room.ties = top.size() > 1 ? new ArrayList<>(top) : new ArrayList<>();
            top.add(0, (short) top.size());
            push(room.roomId, 209, top.toArray());
        }
    }

    private void die(Room room, String uid) {
        Player p = byUid(uid);
        if (p != null && room.players.contains(p)) {
            p.life = 0;
            note(room, null, (p.seat + 1) + "号 出局");
        }
    }

    /** A new review entry (txt) or a line of the current one. */
    private static void note(Room room, String txt, String line) {
        if (txt != null) {
            room.review.add(GameServer.map("txt", txt, "detailList", new ArrayList<String>()));
        } else if (!room.review.isEmpty()) {
            ((List<String>) room.review.get(room.review.size() - 1).get("detailList")).add(line);
        }
    }

    /** A game under way: from its start (state 2) until its end (25). */
    private static boolean playing(Room room) {
        return room.state >= 2 && room.state != 25;
    }

    private static boolean wolf(Player p) {
        return p.career == 1 || p.career == 7;
    }

    /** Whether the player sees that one's role in a game under way: their own, and the wolves' to a wolf (226, 227). */
    private static boolean sees(Player to, Player p) {
        return p == to || wolf(to) && wolf(p);
    }

    /** The player is out of the room: no unfinished room, no room (Users). */
    private void leftRoom(Room room, Player p) {
        lastRoom(room, p, false);
        if (accounts != null) {
            accounts.user(p.uid).room = null;
        }
    }

    private void lastRoom(Room room, Player p, boolean playing) {
        if (accounts != null) {
            accounts.user(p.uid).lastRoom = playing ? GameServer.map("roomId", room.roomId, "pass", room.pass,
                    "subType", room.subType, "mode", room.mode) : null;
        }
    }

    private Player byUid(String uid) {
        for (Player p : users.values()) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        return null;
    }

    private static List<Player> everyone(Room room) {
        List<Player> all = new ArrayList<>(room.players);
        all.addAll(room.watchers);
        return all;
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

    private void take(Room room, Player p) {
        if (room.players.contains(p)) {
            return;
        }
        if (accounts != null) {
            Users.User u = accounts.user(p.uid);
            p.head = u.headpic;
            p.headbox = u.headbox;
            p.gender = (byte) u.gender;
            p.nickname = u.nickname;
        }
        p.seat = 0;
        while (taken(room, p.seat)) {
            p.seat++;
        }
        p.career = 0;
        p.life = 1;
        room.players.add(p);
        if (room.owner == null) {
            room.owner = p.uid;
        }
        p.state = ready(room, p);
    }

    /** A player's state on taking a seat: the owner counts as ready, but in the VIP rooms, where the owner pays to start. */
    private static byte ready(Room room, Player p) {
        return (byte) (p.uid.equals(room.owner) && !vip(room) ? 1 : 0);
    }

    private static boolean vip(Room room) {
        return room.subType != null && room.subType.startsWith("RoomType_Vip");
    }

    /** A game the ladder server handed out. */
    private static boolean ladder(Room room) {
        return "RoomType_Ladder".equals(room.subType);
    }

    private static boolean taken(Room room, int seat) {
        for (Player in : room.players) {
            if (in.seat == seat) {
                return true;
            }
        }
        return false;
    }

    /** The seats of the room's mode (RoomMode_Six, _Nine, _Twelve). */
    private static int seats(Room room) {
        return room.mode == null ? 12 : room.mode.endsWith("Six") ? 6 : room.mode.endsWith("Nine") ? 9 : 12;
    }

    /** The next living player after this seat (one way round the table or the other), a candidate in the election speech. */
    private static Player next(Room room, int seat, boolean up) {
        int n = seats(room);
        for (int i = 1; i <= n; i++) {
            for (Player p : room.players) {
                boolean speaks = room.state != 8 || Integer.valueOf(1).equals(room.election.get(p.uid));
                if (speaks && p.life == 1 && p.seat == ((seat + (up ? i : -i)) % n + n) % n) {
                    return p;
                }
            }
        }
        return null;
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
                    int type = in.readInt();
                    String spec = FIELDS.containsKey(type) ? FIELDS.get(type) : "";
                    String[] f = new String[spec.length()];
                    for (int i = 0; i < f.length; i++) {
                        char c = spec.charAt(i);
                        f[i] = c == 's' ? str(in) : String.valueOf(c == 'i' ? in.readInt() : c == 'b' ? in.readByte() : in.readShort());
                    }
                    received.add((type + " " + String.join(" ", f)).trim());
                    handle(ctx.channel(), type, f);
                }
            } catch (RuntimeException e) {
                // a short or malformed command (a field missing, a number or uid unknown): dropped, the server runs on
                System.err.println("GameSocketServer: command dropped: " + e);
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

        private void handle(Channel ch, int type, String[] f) {
            if (type == 0) {
                Player p = users.get(f[0]);
                if (p == null || !p.token.equals(f[1])) {
                    send(ch, error(0, LOGIN_REFUSED, "登录验证失败"));
                    return;
                }
                user = p;
                online.put(p.uid, ch);
                send(ch, frame(0).writeShort(0));
                return;
            }
            if (type == 51) {
                send(ch, frame(51));
                return;
            }
            if (user == null || (type == 50 || type == 52 || type == 100 || type == 101 || type == 223 || type == 57)
                    && !user.clientId.equals(f[1])) {
                send(ch, error(type, NOT_LOGGED_IN, "未登录"));
                return;
            }
            Room room = rooms.get(f[0]);
            if (type == 50) {
                enter(ch, room(f[0]), f);
            } else if (room != null && (room.players.contains(user) || room.watchers.contains(user))) {
                play(ch, room, type, f);
            }
        }

        private void enter(Channel ch, Room room, String[] f) {
            if (room.subType == null) {
                room.subType = f[3];
                room.mode = f[4];
                Object pass = new Gson().fromJson(f[2], Map.class).get("pass");
                room.pass = pass == null ? "" : (String) pass;
            }
            boolean guest = !room.players.contains(user) && room.players.size() >= seats(room);
            if (guest && !room.watchers.contains(user)) {
                room.watchers.add(user);
            } else if (!guest) {
                take(room, user);
            }
            Map<String, Object> info = GameServer.map("roomId", room.roomId, "roomName", name(room), "roomOwner", room.owner,
                    "password", room.pass, "mode", room.mode, "roomSubType", room.subType, "gold", gold(room),
                    "extra", GameServer.map("guest", guest, "total", room.watchers.size(), "pageSize", PAGE));
            for (Player p : guest ? Collections.singletonList(user) : everyone(room)) {
                // owner, entrant, room info, push and pull live urls, live token, live type 0 (Zego)
                send(online.get(p.uid), frame(50, room.owner, user.uid, new Gson().toJson(info), "", "", "", 0));
            }
            for (Player p : guest ? Collections.singletonList(user) : everyone(room)) {
                send(online.get(p.uid), players(room, p));
            }
            if (guest) {
                push(room.roomId, 65, room.roomId, user.uid, (byte) 1, room.watchers.size());
            } else if (f[2].contains("\"reconnect\"") && playing(room)) {
                send(ch, frame(73, room.roomId, user.uid, gzip(reconnect(room, user)), "", ""));
            }
        }

        private void play(Channel ch, Room room, int type, String[] f) {
            Player to = f.length > 2 ? byUid(f[2]) : null;
            switch (type) {
                case 52:
                    push(room.roomId, 52, room.roomId, user.uid, f[2], f[3]);
                    break;
                case 100:
                case 101:
                    if (type == 100 && lacksGold(room, user.uid)) {
                        send(ch, error(type, NO_GOLD, "金币不足"));
                        break;
                    }
                    user.state = (byte) (type == 100 ? 1 : 0);
                    push(room.roomId, 70, room.roomId, user);
                    break;
                case 223:
                    // a VIP room's owner pays its gold to start: the game's gold change; short of it, no game
                    if (lacksGold(room, room.owner)) {
                        send(ch, error(type, NO_GOLD, "金币不足"));
                        break;
                    }
                    push(room.roomId, 71, room.roomId, (byte) 2, (short) 10);
                    if (vip(room) && accounts != null) {
                        Player owner = byUid(room.owner);
                        owner.goldChange = -gold(room);
                        accounts.user(owner.uid).gold += owner.goldChange;
                    }
                    break;
                case 202:
                    note(room, null, (user.seat + 1) + "号 刀 " + (to.seat + 1) + "号");
                    for (Player p : room.players) {
                        if (wolf(p)) {
                            send(online.get(p.uid), frame(202, user.uid, f[2]));
                        }
                    }
                    break;
                case 204:
                    if ("0".equals(f[3])) {
                        user.antidote = 0;
                    } else {
                        user.poison = 0;
                    }
                    note(room, null, (user.seat + 1) + "号 " + ("0".equals(f[3]) ? "救 " : "毒 ") + (to.seat + 1) + "号");
                    break;
                case 205:
                    note(room, null, (user.seat + 1) + "号 守护 " + (to.seat + 1) + "号");
                    room.guarded = to.uid;
                    send(ch, frame(205, (short) 1, to.uid)); // the guard's protected list
                    break;
                case 207:
                    room.election.put(user.uid, Integer.valueOf(f[2]));
                    List<Object> lists = new ArrayList<>();
                    for (int yes = 1; yes >= 0; yes--) {
                        List<String> some = new ArrayList<>();
                        for (Map.Entry<String, Integer> e : room.election.entrySet()) {
                            if (e.getValue() == yes) {
                                some.add(e.getKey());
                            }
                        }
                        lists.add((short) some.size());
                        lists.addAll(some);
                    }
                    push(room.roomId, 208, lists.toArray());
                    break;
                case 211:
                case 228:
                    room.election.remove(user.uid);
                    if (type == 211) {
                        room.withdrawn.add(user.uid);
                        push(room.roomId, 211, user.uid);
                    } else {
                        user.life = 0;
                        note(room, null, (user.seat + 1) + "号 自爆");
                        push(room.roomId, 228, user.career == 7 ? "201" : "200", user.uid, "狼人自爆");
                    }
                    break;
                case 212:
                    Player speaker = byUid(f[1]);
                    Player now = next(room, speaker == null ? user.seat : speaker.seat, true);
                    Player after = now == null ? null : next(room, now.seat, true);
                    push(room.roomId, 216, now == null ? "0" : now.uid, after == null ? "0" : after.uid);
                    break;
                case 213:
                    room.votes.put(user.uid, f[2]);
                    note(room, null, (user.seat + 1) + "号 投票 " + ("0".equals(f[2]) ? "弃票" : (to.seat + 1) + "号"));
                    break;
                case 217:
                    note(room, null, (user.seat + 1) + "号 开枪");
                    push(room.roomId, 222, f[2]);
                    break;
                case 218:
                    note(room, null, (user.seat + 1) + "号 移交警徽");
                    push(room.roomId, 218, f[2]);
                    break;
                case 219:
                    Player first = to == null ? null : next(room, to.seat, next(room, user.seat, true) == to);
                    push(room.roomId, 216, f[2], first == null ? "0" : first.uid);
                    break;
                case 220:
                    Player seen = byUid(f[1]);
                    note(room, null, (user.seat + 1) + "号 查验 " + (seen.seat + 1) + "号");
                    room.checks.add(seen.uid);
                    send(ch, frame(220, seen.career, seen.uid));
                    break;
                case 224:
                    if (to != null && room.owner.equals(user.uid)) {
                        push(room.roomId, 912, room.roomId, to.uid, "", 0, "房主踢出");
                        leave(room, to);
                    }
                    break;
                case 57:
                    push(room.roomId, 57, room.owner, user.uid);
                    leave(room, user);
                    break;
                case 225:
                    // the card comes from the user's bag (Users): without one, no extra time
                    Map<Integer, Integer> bag = accounts == null ? new HashMap<>() : accounts.user(user.uid).bag;
                    Integer cards = bag.remove(EXTRA_CARD);
                    if (cards != null) {
                        if (cards > 1) {
                            bag.put(EXTRA_CARD, cards - 1);
                        }
                        push(room.roomId, 225, user.uid, f[2], EXTRA_SECONDS);
                    }
                    break;
                case 66:
                    // a watcher takes a free seat, entering as a player does
                    if (room.watchers.contains(user) && room.players.size() < seats(room)) {
                        room.watchers.remove(user);
                        enter(ch, room, f);
                        push(room.roomId, 65, room.roomId, user.uid, (byte) 0, room.watchers.size());
                    }
                    break;
                case 107:
                    // diamonds to gold in the game: roomId, uid, diamonds a share, shares; ShopRoutes' rate
                    Users.User buyer = accounts == null ? null : accounts.user(user.uid);
                    long cost = Long.parseLong(f[2]) * Long.parseLong(f[3]);
                    int code = buyer == null ? 500 : cost < 1 || cost > buyer.diamond ? NO_DIAMONDS : 200;
                    if (code == 200) {
                        buyer.diamond -= cost;
                        buyer.gold += cost * ShopRoutes.TO_GOLD;
                    }
                    send(ch, frame(107, room.roomId, user.uid, code, String.valueOf(buyer == null ? 0 : buyer.diamond),
                            String.valueOf(buyer == null ? 0 : buyer.gold)));
                    if (code == 200) {
                        push(room.roomId, 54); // the seats' gold status
                    }
                    break;
                case 229:
                    to.life = 0;
                    note(room, null, (user.seat + 1) + "号 带走 " + (to.seat + 1) + "号");
                    push(room.roomId, 229, "200", to.uid, "白狼王带走了" + (to.seat + 1) + "号");
                    break;
                case 231:
                    push(room.roomId, 231, user.uid, f[2]);
                    break;
                case 64:
                    watchers(ch, room, Integer.parseInt(f[1]));
                    break;
                case 230:
                    gift(ch, room, to, f);
                    break;
                default:
                    break;
            }
        }

        private void leave(Room room, Player p) {
            room.players.remove(p);
            if (room.watchers.remove(p)) {
                push(room.roomId, 65, room.roomId, p.uid, (byte) 0, room.watchers.size()); // one watcher fewer
            }
            room.election.remove(p.uid);
            leftRoom(room, p);
            if (p.uid.equals(room.owner) && !room.players.isEmpty()) {
                // the room passes to the player seated longest (55: roomId, owner, extra)
                room.owner = room.players.get(0).uid;
                room.players.get(0).state = ready(room, room.players.get(0));
                push(room.roomId, 55, room.roomId, room.owner, "");
            }
            push(room.roomId, 54);
        }

        /** 64: owner, page, pages, count, per watcher uid, nick, head, gender, level, crown; head boxes, teams. */
        private void watchers(Channel ch, Room room, int page) {
            List<Object> out = new ArrayList<>();
            out.add(room.owner);
            out.add((short) page);
            out.add((short) ((room.watchers.size() + PAGE - 1) / PAGE));
            List<Player> some = room.watchers.subList(Math.min(page * PAGE, room.watchers.size()),
                    Math.min(page * PAGE + PAGE, room.watchers.size()));
            out.add((short) some.size());
            for (Player p : some) {
                Users.User u = accounts == null ? null : accounts.user(p.uid);
                out.addAll(java.util.Arrays.asList(p.uid, u == null ? p.nickname : u.nickname, u == null ? "" : u.headpic,
                        (byte) (u == null ? 0 : u.gender), u == null ? 1 : u.lv,
                        u == null ? 0 : (int) accounts.crownLevel(p.uid)));
            }
            if (!some.isEmpty()) {
                out.add("");
                out.add("");
            }
            send(ch, frame(64, out.toArray()));
        }

        /** 230: roomId, uid, target, gift id, count, sequence, type: paid with the sender's gold and diamonds. */
        private void gift(Channel ch, Room room, Player to, String[] f) {
            Users.User u = accounts == null ? null : accounts.user(user.uid);
            Integer price = giftPrices.get(f[3]);
            if (u == null || price == null || to == null) {
                send(ch, frame(230, "", 0, 0, 500));
                return;
            }
            // paid as the gift dialog counts: 100 gold a diamond first, then diamonds
            long cost = (long) price * Integer.parseInt(f[4]);
            if (u.gold / 100 + u.diamond < cost) {
                send(ch, frame(230, "", (int) u.gold, (int) u.diamond, NO_DIAMONDS));
                return;
            } else if (u.gold / 100 >= cost) {
                u.gold -= cost * 100;
            } else {
                u.diamond -= cost - u.gold / 100;
                u.gold %= 100;
            }
            // the balance: gold (the dialog shows it as such), diamonds, the result
            send(ch, frame(230, "", (int) u.gold, (int) u.diamond, 200));
            accounts.gift(user.uid, to.uid, Integer.parseInt(f[3]), (int) cost, System.currentTimeMillis());
            // type 7: content, sender uid, level, name, the target's seat number, gift id*count*sequence*type, team
            push(room.roomId, 300, 7, accounts.user(to.uid).nickname, user.uid, String.valueOf(u.lv), u.nickname,
                    String.valueOf(to.seat + 1), f[3] + "*" + f[4] + "*" + f[5] + "*" + f[6], "");
        }
    }

    /**
     * The room at its state, as 73 carries it to a player coming back (LastRoomStateCommandClient): the roles the player
     * was shown (the own, the wolves' to a wolf), the own potions, the seer's checks and the guard's last protected to
     * them, the time left, the last tie and the ties in a row, the candidates and those who withdrew.
     */
    private static String reconnect(Room room, Player me) {
        List<Object> clients = new ArrayList<>();
        for (Player p : room.players) {
            clients.add(GameServer.map("career", sees(me, p) ? p.career : 0, "lifeValue", p.life, "location", p.seat,
                    "skllPoison", p == me ? p.poison : 0, "skllAntidote", p == me ? p.antidote : 0, "state", p.state,
                    "saveable", GameServer.map("uid", p.uid, "nickname", p.nickname, "headpicthumb", p.head,
                            "headbox", p.headbox, "gender", p.gender)));
        }
        List<String> no = new ArrayList<>();
        for (Map.Entry<String, Integer> e : room.election.entrySet()) {
            if (e.getValue() == 0) {
                no.add(e.getKey());
            }
        }
        long left = room.seconds - (System.currentTimeMillis() - room.since) / 1000;
        return new Gson().toJson(GameServer.map("clients", clients, "flatTicketList", room.ties,
                "currentState", stateName(room.state), "gamePlaying", true, "remaining", Math.max(0, left),
                "godstickviewList", me.career == 6 ? room.checks : new ArrayList<>(),
                "guardList", me.career == 4 && !room.guarded.isEmpty() ? Collections.singletonList(room.guarded)
                        : new ArrayList<>(),
                "haveAndGiveUpElectionList", room.withdrawn, "haveElectionList", new ArrayList<>(room.election.keySet()),
                "noElectionList", no, "nightnums", room.night, "policemen", room.sheriff, "speakman", room.speaker,
                "ticktimes", room.ticks));
    }

    /** A state by its name in MessageDefine (as get_game_status_url names the states). */
    private static String stateName(int state) {
        for (Field f : MessageDefine.class.getFields()) {
            try {
                if (f.getType() == int.class && !f.getName().contains("_") && f.getInt(null) == state) {
                    return f.getName();
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return String.valueOf(state);
    }

    private static byte[] gzip(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(json.getBytes(CharsetUtil.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * 54: the room's owner and players (uid, nickname, head, gender, seat, state, career, antidote, poison, life), then
     * seven maps by uid from Users: the last game's score, exp (total#gained), credit (total#change: a game changes none),
     * head box, the game's gold change, gold status (1: a VIP room's gold is had), team short name.
     * In a game under way each sees the roles and potions as 226 and 227 gave them: their own, the wolves' to a wolf.
     */
    private ByteBuf players(Room room, Player to) {
        List<Object> out = new ArrayList<>();
        out.add(room.owner);
        out.add((short) room.players.size());
        for (Player p : room.players) {
            out.add(!playing(room) || p == to ? p : seenBy(p, to));
        }
        List<Map<String, Object>> maps = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            maps.add(new LinkedHashMap<>());
        }
        for (Player p : accounts == null ? Collections.<Player>emptyList() : room.players) {
            Users.User u = accounts.user(p.uid);
            TeamRoutes.Team team = accounts.teamOf(p.uid);
            Object[] values = {p.gained, u.exp + "#" + p.gained, u.credit + "#0", u.headbox, String.valueOf(p.goldChange),
                    lacksGold(room, p.uid) ? "0" : "1", team == null ? "" : team.shortName};
            for (int i = 0; i < 7; i++) {
                maps.get(i).put(p.uid, values[i]);
            }
        }
        for (int i = 0; i < 7 && !room.players.isEmpty(); i++) {
            out.add(accounts == null ? "" : new Gson().toJson(maps.get(i)));
        }
        return frame(54, out.toArray());
    }

    /** Another player as this one sees them in a game under way: no role (but a wolf's to a wolf), no potions. */
    private static Player seenBy(Player p, Player to) {
        Player seen = new Player();
        seen.uid = p.uid;
        seen.nickname = p.nickname;
        seen.head = p.head;
        seen.gender = p.gender;
        seen.seat = p.seat;
        seen.state = p.state;
        seen.life = p.life;
        seen.career = sees(to, p) ? p.career : 0;
        return seen;
    }

    /** 1: the request's command, the error code, the message. */
    private static ByteBuf error(int type, int code, String message) {
        return frame(1, type, code, message);
    }

    /** A message: its type, then each field (String, Integer, Short, Byte, byte[], or a player's block). */
    private static ByteBuf frame(int type, Object... fields) {
        ByteBuf body = Unpooled.buffer().writeInt(type);
        for (Object o : fields) {
            if (o instanceof Player) {
                Player p = (Player) o;
                writeStr(body, p.uid);
                writeStr(body, p.nickname);
                writeStr(body, p.head);
                body.writeByte(p.gender).writeByte(p.seat).writeByte(p.state).writeByte(p.career)
                        .writeByte(p.antidote).writeByte(p.poison).writeByte(p.life);
            } else if (o instanceof String) {
                writeStr(body, (String) o);
            } else if (o instanceof byte[]) {
                body.writeShort(((byte[]) o).length).writeBytes((byte[]) o);
            } else if (o instanceof Byte) {
                body.writeByte((Byte) o);
            } else if (o instanceof Short) {
                body.writeShort((Short) o);
            } else {
                body.writeInt((Integer) o);
            }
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
