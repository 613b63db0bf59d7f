package com.aldano.stubs;

import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.aldano.stubs.GameServer.map;
import static com.aldano.stubs.GameServer.ok;

/**
 * Stand-in for the profile part of the game's HTTP API: a user's game records (the totals by role of the room and
 * ladder games, the games page by page, one game's players) from the finished games kept in Users; the credit record;
 * the avatar frames (the frames of a subtype with the ones the asker owns and wears, and wearing one; each frame's
 * picture, FileRoutes' placeholder ring); feedback; the city from the location. Plain and in memory: the frames on
 * offer and the feedback it is sent; the rest in Users.
 */
public class ProfileRoutes {

    private static final int PAGE_SIZE = 20;
    /** The record fields of each role (career 1..7), as RecordUserInfo names them. */
    private static final String[] ROLES = {"", "wolf", "magic", "civy", "guardnum", "hunter", "prophet", "whitewolf"};

    /** An avatar frame on offer: id, name, subtype (1 活动, 2 皇冠, 3 战队, 4 其他), rarity (extra 1..6), how to get it. */
    public static class Frame {
        final int id;
        final String name;
        final int subtype;
        final String extra;
        final String brief;

        Frame(int id, String name, int subtype, String extra, String brief) {
            this.id = id;
            this.name = name;
            this.subtype = subtype;
            this.extra = extra;
            this.brief = brief;
        }

        /** Where the frame's picture is served (the art is missing: FileRoutes' placeholder ring). */
        String path() {
            return "headbox_" + id + ".png";
        }

        public String icon() {
            return WereWolfConstants.url(path());
        }
    }

    private final Users users;
    public final Map<Integer, Frame> frames = new LinkedHashMap<>();
    /** The feedback sent: uid and content, oldest first. */
    public final List<Map<String, Object>> feedbacks = new ArrayList<>();

    private ProfileRoutes(Users users) {
        this.users = users;
        frames.put(1, new Frame(1, "签到框", 1, "1", "每日签到获得"));
        frames.put(2, new Frame(2, "王冠框", 2, "4", "王冠等级奖励"));
        frames.put(3, new Frame(3, "战队框", 3, "3", "战队奖励"));
        frames.put(4, new Frame(4, "邀请框", 4, "2", "邀请好友获得"));
    }

    public static ProfileRoutes register(GameServer server) {
        ProfileRoutes r = new ProfileRoutes(server.users);
        server.route("wwk_get_userrecord", r::record)
                .route("wwk_get_userrecordlist_new", r::recordList)
                .route("wwk_get_userrecord_detail", r::recordDetail)
                .route("wwk_user_jifen", r::credits)
                .route("wwk_get_touxiangkuang", r::frameList)
                .route("wwk_get_usertouxiangkuang", r::wearFrame)
                .route("wwk_feedback", r::feedback)
                .route("wwk_edit_city", p -> {
                    r.users.user(p.get("uid")).city = p.get("city");
                    return map("ok", true);
                });
        for (Frame f : r.frames.values()) {
            server.route(f.path(), p -> FileRoutes.FRAME_PNG);
        }
        return r;
    }

    /** Gives the user a frame for so many seconds (a purchase, a reward or a test). */
    public void giveFrame(Users.User u, int frameId, long seconds) {
        u.frames.put(frameId, System.currentTimeMillis() / 1000 + seconds);
    }

    /** The viewed user's totals by role: record of the room games, record_contest of the ladder games. */
    private Object record(Map<String, String> p) {
        String uid = UserRoutes.viewed(p);
        return ok(map("record", totals(uid, 1), "record_contest", totals(uid, 2)));
    }

    private Map<String, Integer> totals(String uid, int type) {
        Map<String, Integer> r = new HashMap<>();
        for (Users.Game g : games(uid, type)) {
            Users.Part part = partOf(g, uid);
            String result = part.outcome == 1 ? "victorynum" : part.outcome == 2 ? "defeatnum" : null;
            if (result != null) {
                r.merge(result, 1, Integer::sum);
                r.merge(ROLES[part.career] + result, 1, Integer::sum);
            }
            if (part.mvp) {
                r.merge("mvpnum", 1, Integer::sum);
            }
        }
        return r;
    }

    /** The viewed user's games of the type (0 all), newest first, a page at a time (from 0). */
    private Object recordList(Map<String, String> p) {
        String uid = UserRoutes.viewed(p);
        List<Users.Game> games = games(uid, Integer.parseInt(p.get("type")));
        List<Object> list = new ArrayList<>();
        int streak = 0;
        for (Users.Game g : games) {
            Users.Part part = partOf(g, uid);
            streak = part.outcome == 1 ? streak + 1 : 0;
            int[] roles = new int[ROLES.length];
            for (Users.Part each : g.parts) {
                roles[each.career]++;
            }
            list.add(0, map("recordid", g.recordid, "playtime", g.playtime, "playrole", part.career,
                    "outcome", part.outcome, "score", part.score, "ismvp", part.mvp ? 1 : 0, "wintimes", streak,
                    "wolfnum", roles[1], "magicnum", roles[2], "civynum", roles[3], "guardnum", roles[4],
                    "hunternum", roles[5], "prophetnum", roles[6]));
        }
        int from = Math.min(Integer.parseInt(p.get("page")) * PAGE_SIZE, list.size());
        int to = Math.min(from + PAGE_SIZE, list.size());
        return ok(map("recordinfolist", list.subList(from, to), "nextPageStatus", to < list.size(), "count", list.size()));
    }

    /** One game's players, by seat, as the replay shows them. */
    private Object recordDetail(Map<String, String> p) {
        long id = Long.parseLong(p.get("recordid"));
        List<Users.Game> all;
        synchronized (users) {
            all = new ArrayList<>(users.games);
        }
        for (Users.Game g : all) {
            if (g.recordid == id) {
                List<Object> players = new ArrayList<>();
                for (Users.Part part : g.parts) {
                    Users.User u = users.user(part.uid);
                    TeamRoutes.Team team = users.teamOf(u.uid);
                    players.add(map("location", part.seat, "career", part.career, "score", part.score,
                            "lifeValue", part.alive ? 1 : 0, "teamShortName", team == null ? "" : team.shortName,
                            "saveable", map("uid", u.uid, "nickname", u.nickname, "headpic", u.headpic,
                                    "headpicthumb", u.headpic, "headbox", u.headbox)));
                }
                return ok(map("userInfoVOList", players));
            }
        }
        return map("ok", false, "reason", "战绩不存在");
    }

    /** The user's credit changes, newest first. */
    private Object credits(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Users.Credit c : users.user(p.get("uid")).credits) {
            list.add(0, map("integral", c.integral, "typename", c.typename, "ctime", c.ctime));
        }
        return ok(map("data", list));
    }

    /** The frames of the subtype (0 all), each with whether the asker owns it (and how long yet) and wears it. */
    private Object frameList(Map<String, String> p) {
        Users.User u = users.user(p.get("uid"));
        int subtype = Integer.parseInt(p.get("subtype"));
        List<Object> list = new ArrayList<>();
        for (Frame f : frames.values()) {
            if (subtype == 0 || subtype == f.subtype) {
                long left = owned(u, f.id);
                list.add(map("id", f.id, "name", f.name, "icon", f.icon(), "description", f.name, "brief", f.brief,
                        "extra", f.extra, "duration", left, "obtainStatus", left > 0 ? 1 : 0,
                        "status", f.icon().equals(u.headbox) ? 1 : 0));
            }
        }
        return ok(map("data", list));
    }

    /** The user wears a frame they own (gid 0: none). */
    private Object wearFrame(Map<String, String> p) {
        Users.User u = users.user(p.get("uid"));
        int gid = Integer.parseInt(p.get("gid"));
        if (gid != 0 && owned(u, gid) <= 0) {
            return map("ok", false, "reason", "未获得该头像框");
        }
        u.headbox = gid == 0 ? "" : frames.get(gid).icon();
        return map("ok", true);
    }

    private Object feedback(Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return map("ok", false, "reason", "请输入反馈内容");
        }
        synchronized (feedbacks) {
            feedbacks.add(map("uid", p.get("uid"), "content", content));
        }
        return map("ok", true);
    }

    /** Seconds the user still owns the frame, 0 if not. */
    private static long owned(Users.User u, int frameId) {
        Long until = u.frames.get(frameId);
        return until == null ? 0 : Math.max(0, until - System.currentTimeMillis() / 1000);
    }

    /** The user's games of the type (0 all), oldest first. */
    private List<Users.Game> games(String uid, int type) {
        List<Users.Game> list = new ArrayList<>();
        synchronized (users) {
            for (Users.Game g : users.games) {
                if ((type == 0 || type == g.type) && partOf(g, uid) != null) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    private static Users.Part partOf(Users.Game g, String uid) {
        for (Users.Part part : g.parts) {
            if (part.uid.equals(uid)) {
                return part;
            }
        }
        return null;
    }
}
