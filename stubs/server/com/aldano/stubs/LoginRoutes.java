package com.aldano.stubs;

import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.kernel.MessageDefine;
import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the game API's sign-in and what the login, the start and the home screen load, served on a GameServer:
 * wwk_login (only an aldano_uid / aldano_token pair that the account service, AccountServer, issued; one game user
 * per account, made at its first login, with FileRoutes' blank avatar if the sign-in sends no picture), the game's
 * states (get_game_status_url: the states of kernel/MessageDefine), the official push topics, the room types' configs
 * (get_game_roomcfg, wwk_jinbi_config), the first profile (wwk_userinfo_first), and what a test sets: the start-up
 * ad, the newest app version, the marquee lines, banners, the cup page and the notices. Plain and in memory; answers are computed from what is sent and what is kept.
 */
public class LoginRoutes {

    /** Seconds each game state lasts, and the prophet's and guard's time. */
    private static final int STATE_SECONDS = 15;

    /** The VIP (gold) room types: type, name, gold needed, gold most (0: no top); a custom room's own figure lies between. */
    private static final Object[][] GOLD_ROOMS = {
            {"RoomType_Vip_1", "初级场", 1000, 10000},
            {"RoomType_Vip_2", "中级场", 10000, 100000},
            {"RoomType_Vip_3", "高级场", 100000, 0},
            {"RoomType_Vip_Custom", "自定义", 10000, 1000000},
    };

    /** The room types the home screen offers: type, level needed, text when refused (the gold needed for VIP), text. */
    private static final Object[][] ROOM_TYPES = {
            {"RoomType_Newbie_New", 1, "", "六人局"},
            {"RoomType_Newbie_Normal", 1, "", "九人局"},
            {"RoomType_Newbie_Advanced", 1, "", "十二人局"},
            {"RoomType_Newbie_Advanced_Wolf", 5, "5级以上才能进入", "高级狼人局"},
            {"RoomType_Newbie_Advanced_WhiteWolf", 5, "5级以上才能进入", "白狼王局"},
            {"RoomType_Vip_1", 1, String.valueOf(GOLD_ROOMS[0][2]), "金币房"},
    };

    /** Told each game user that signs in (the start hands them to the game socket). */
    public Consumer<Users.User> onLogin = u -> { };
    /** The start-up ad (img_url, links), or null. */
    public volatile Map<String, Object> ad;
    /** The newest version (version, appCode, uploadUrl, content, appSize, lowestversion, force), or null. */
    public volatile Map<String, Object> version;
    /** The official push topics the app subscribes to. */
    public final List<String> topics = new CopyOnWriteArrayList<>();
    /** The home screen's marquee lines (content, colour) and banners (img_url, links). */
    public final List<Map<String, Object>> marquee = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    /** The page the home screen's cup entry opens, or "". */
    public volatile String cupUrl = "";
    /** The notices (type, title, content, ctime, colurList) GongGaoActivity lists. */
    public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();

    private final AccountServer accounts;
    /** account uid -> game uid */
    private final Map<String, String> gameUids = new HashMap<>();
    private Users users;
    private UserRoutes centre;

    public LoginRoutes(AccountServer accounts) {
        this.accounts = accounts;
    }

    public LoginRoutes register(GameServer server) {
        users = server.users;
        centre = new UserRoutes(users);
        server.route("wwk_login", this::login)
                .route("get_game_status_url", p -> map("ok", true, "reason", map("prophetTime", STATE_SECONDS,
                        "guardTime", STATE_SECONDS, "data", states())))
                .route("url_official_topics", p -> map("ok", true, "result", map("topics", topics)))
                .route("get_game_roomcfg", p -> map("ok", true, "reason", map("data", roomTypes(users.get(p.get("clientId"))))))
                .route("wwk_jinbi_config", p -> map("ok", true, "result", goldRooms()))
                .route("wwk_get_cheak_ad", p -> map("ok", true, "result", ad))
                .route("url_app_version", p -> version == null ? map("ok", false, "reason", "没有新版本") : map("ok", true, "result", version))
                .route("wwk_userinfo_first", this::firstProfile)
                .route("wwk_get_paomadeng", p -> map("ok", true, "result", map("barn_list", marquee)))
                .route("wwk_get_banner", p -> map("ok", true, "result", map("banner_list", banners)))
                .route("wwk_get_nanyangbei", p -> map("ok", true, "result", map("jump_url", cupUrl)))
                .route("wwk_gonggao", p -> map("ok", true, "result", map("notice_list", notices)));
        return this;
    }

    private Object login(Map<String, String> p) {
        AccountServer.Account account = accounts.signedIn(p.get("aldano_uid"), p.get("aldano_token"));
        if (account == null) {
            return map("ok", false, "reason", "登录已失效，请重新登录");
        }
        Users.User u;
        boolean first;
        synchronized (this) {
            first = !gameUids.containsKey(account.uid);
            if (first) {
                String nickname = p.get("nickname");
                u = users.add(nickname == null ? "玩家" + account.uid : nickname);
                u.headpic = p.getOrDefault("headpic", WereWolfConstants.url(FileRoutes.PLACEHOLDER_AVATAR));
                gameUids.put(account.uid, u.uid);
            } else {
                u = users.get(gameUids.get(account.uid));
            }
            u.token = UUID.randomUUID().toString();
        }
        onLogin.accept(u);
        return map("ok", true, "result", map("uid", u.uid, "client_id", u.uid, "token", u.token, "matchToken", u.token,
                "nickname", u.nickname, "headpic", u.headpic, "isfirstlogin", first ? 1 : 0,
                "userinfo", centre.center(u, u.uid)));
    }

    private Object firstProfile(Map<String, String> p) {
        Users.User u = users.get(p.get("uid"));
        u.nickname = p.get("nickname");
        u.headpic = p.get("headpic");
        u.gender = Integer.parseInt(p.get("gender"));
        return map("ok", true);
    }

    /** The game's states (MessageDefine's state numbers, named as there), each leading to the next. */
    private static List<Object> states() throws IllegalAccessException {
        Map<Integer, String> byNumber = new java.util.TreeMap<>();
        for (Field f : MessageDefine.class.getDeclaredFields()) {
            if (f.getType() == int.class && Modifier.isStatic(f.getModifiers()) && !f.getName().contains("_")) {
                byNumber.put(f.getInt(null), f.getName());
            }
        }
        List<Object> states = new ArrayList<>();
        for (Map.Entry<Integer, String> s : byNumber.entrySet()) {
            states.add(map("id", s.getKey() + 1, "state", s.getValue(), "name", s.getValue(), "seconds", STATE_SECONDS,
                    "nextState", byNumber.getOrDefault(s.getKey() + 1, ""), "notify", "", "triger", "",
                    "once", false, "checkOver", false));
        }
        return states;
    }

    /** Per room type what the home screen's type pop-up reads; the user may enter from the type's level on. */
    private static Map<String, Object> roomTypes(Users.User u) {
        List<String> modes = new ArrayList<>();
        for (RoomMode mode : RoomMode.values()) {
            if (mode != RoomMode.RoomMode_All) {
                modes.add(mode.name());
            }
        }
        Map<String, Object> types = new LinkedHashMap<>();
        for (Object[] t : ROOM_TYPES) {
            types.put((String) t[0], map("canenter", u.lv >= (Integer) t[1] ? 1 : 0, "lv", t[1], "title", t[2],
                    "reason", t[3], "modes", modes));
        }
        return types;
    }

    /** The gold a room type needs (GOLD_ROOMS), 0 for the others. */
    public static long goldNeeded(String subType) {
        for (Object[] g : GOLD_ROOMS) {
            if (g[0].equals(subType)) {
                return (Integer) g[2];
            }
        }
        return 0;
    }

    private static List<Object> goldRooms() {
        List<Object> rooms = new ArrayList<>();
        for (Object[] g : GOLD_ROOMS) {
            rooms.add(map("room_sub_type", g[0], "name", g[1], "gold_num", g[2], "max_gold_num", g[3]));
        }
        return rooms;
    }
}
