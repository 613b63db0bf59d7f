package com.aldano.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the stand-in game server (GameServer): the one user state that every route reads and changes, kept once
 * in memory: each user (profile, currencies, bag, tasks, ladder score, activity, follows) and the teams.
 */
public class Users {

    /** One user as the server holds it. */
    public static class User {
        public final String uid;
        public String token = UUID.randomUUID().toString();
        public String nickname;
        public int gender;
        public String city = "";
        public String signature = "";
        public String birthday = "";
        public String seat = "";
        public String headpic = "";
        public String background = "";
        public String album = "";
        public int lv = 1;
        public long exp;
        public long diamond;
        public long bindDiamond;
        public long gold;
        /** good id -> count */
        public final Map<Integer, Integer> bag = new LinkedHashMap<>();
        public int signNum;
        public boolean signedToday;
        public int active;
        /** task id -> Undone / Finished / Commited */
        public final Map<Integer, String> tasks = new LinkedHashMap<>();
        /** 天梯积分 */
        public int integral = 1500;
        public int activeDay;
        public int activeWeek;
        public int activeTotal;
        public int victorynum;
        public int defeatnum;
        /** The number of the room the user entered (RoomRoutes' ticket), or null once the user left it. */
        public String room;
        /** The room of a game the user has not finished (roomId, pass, subType, mode), or null. */
        public Map<String, Object> lastRoom;
        /** The uids this user follows, in the order followed. */
        public final Set<String> follows = new LinkedHashSet<>();
        /** The activity boxes taken today, by the activity each needs. */
        public final Set<Integer> boxes = new LinkedHashSet<>();
        /** Has paid (金钻充值) before: the pay list's first-pay mark is then off. */
        public boolean paid;
        /** 天梯信誉积分 (a match needs 85) */
        public int credit = 100;
        /** 天梯本赛季胜场 */
        public int ladderWins;
        /** 天梯本赛季负场 */
        public int ladderLosses;
        /** 上一局天梯: -1 无, 0 平局, 1 胜利, 2 失败 */
        public int lastResult = -1;
        /** 上一局天梯的时间 (ms), 0 none */
        public long lastTime;
        /** 天梯最高连胜 */
        public int bestStreak;
        /** 上赛季的天梯积分 */
        public int lastSeasonIntegral;
        /** 1: last season's grade is still to be inherited (the ladder page offers it), else 0 */
        public int inheritStatus;
        /** The grades (天梯积分) whose season reward the user has taken. */
        public final Set<Integer> gradeRewardsTaken = new LinkedHashSet<>();
        /** The times (ms) of the games won as a wolf. */
        public final List<Long> wolfWins = new ArrayList<>();
        /** The times (ms) of the games won on the good side. */
        public final List<Long> goodWins = new ArrayList<>();
        /** The nights played. */
        public int nights;
        /** seats of the room (12, 9, 6) -> games played */
        public final Map<Integer, Integer> seatGames = new LinkedHashMap<>();
        /** The gifts received, in the order given (gift() adds to it). */
        public final List<Gift> giftsReceived = new ArrayList<>();
        /** The avatar frame the user wears (its icon), "" none. */
        public String headbox = "";
        /** frame id -> until when the user owns it (seconds since 1970) */
        public final Map<Integer, Long> frames = new LinkedHashMap<>();
        /** The changes of the user's credit (信誉积分), oldest first. */
        public final List<Credit> credits = new ArrayList<>();
        /** 战功: the team coin the team shop takes. */
        public long teamCoin;
        /** The weekly team rewards claimed, "type:id" (TeamRoutes). */
        public final Set<String> teamRewards = new LinkedHashSet<>();

        User(String uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }

        /** The charm (魅力) of the gifts this user received since a time (ms): from one giver, or from all (null). */
        public synchronized long charm(String from, long since) {
            long sum = 0;
            for (Gift g : giftsReceived) {
                sum += (from == null || g.from.equals(from)) && g.time >= since ? g.charm : 0;
            }
            return sum;
        }

        /** Adds exp; each level takes 100 × its level in exp (RankRoutes' figure). */
        public synchronized void addExp(long gained) {
            exp += gained;
            while (exp >= 100L * lv) {
                lv++;
            }
        }

        /** Changes the credit (信誉积分) and keeps the change in its record. */
        public synchronized void credit(int integral, String typename) {
            credit += integral;
            credits.add(new Credit(integral, typename));
        }
    }

    /** A gift as the receiver keeps it: who gave it, which gift, its charm (魅力) and when (ms). */
    public static class Gift {
        public final String from;
        public final int giftId;
        public final int charm;
        public final long time;

        Gift(String from, int giftId, int charm, long time) {
            this.from = from;
            this.giftId = giftId;
            this.charm = charm;
            this.time = time;
        }
    }

    /** A change of a user's credit: by how much, why, when (seconds). */
    public static class Credit {
        public final int integral;
        public final String typename;
        public final long ctime = System.currentTimeMillis() / 1000;

        Credit(int integral, String typename) {
            this.integral = integral;
            this.typename = typename;
        }
    }

    /** A finished game: its record id, 1 a room game or 2 a ladder game, when it ended (seconds), each player's part. */
    public static class Game {
        public final long recordid;
        public final int type;
        public final long playtime = System.currentTimeMillis() / 1000;
        public final List<Part> parts;

        Game(long recordid, int type, List<Part> parts) {
            this.recordid = recordid;
            this.type = type;
            this.parts = parts;
        }
    }

    /**
     * A player's part in a game: seat (from 0), role (career: 1 wolf, 2 witch, 3 civilian, 4 guard, 5 hunter, 6 seer,
     * 7 white wolf), outcome (1 won, 2 lost, 0 draw), score, mvp, alive at the end.
     */
    public static class Part {
        public final String uid;
        public final int seat;
        public final int career;
        public final int outcome;
        public final int score;
        public final boolean mvp;
        public final boolean alive;

        public Part(String uid, int seat, int career, int outcome, int score, boolean mvp, boolean alive) {
            this.uid = uid;
            this.seat = seat;
            this.career = career;
            this.outcome = outcome;
            this.score = score;
            this.mvp = mvp;
            this.alive = alive;
        }
    }

    /** uid -> user, in the order they came. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** teamId -> team (TeamRoutes). */
    public final Map<Long, TeamRoutes.Team> teams = new LinkedHashMap<>();
    /** roomId -> room (RoomRoutes). */
    public final Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
    /** The finished games, oldest first. */
    public final List<Game> games = new ArrayList<>();
    private long nextUid = 100001;
    private long nextRecordId = 1;

    /** The user of this uid, made on first sight (as a test seeds it, or the login made it on the real server). */
    public synchronized User user(String uid) {
        if (uid == null) {
            throw new IllegalArgumentException("no uid");
        }
        User u = users.get(uid);
        if (u == null) {
            u = new User(uid, "玩家" + uid);
            users.put(uid, u);
        }
        return u;
    }

    /** A new user with the next free uid. */
    public synchronized User add(String nickname) {
        User u = user(String.valueOf(nextUid++));
        u.nickname = nickname;
        return u;
    }

    /** The user of this uid; refused when there is none. */
    public synchronized User get(String uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        return u;
    }

    public synchronized List<User> all() {
        return new ArrayList<>(users.values());
    }

    /** The uids that follow this user. */
    public synchronized List<String> fans(String uid) {
        List<String> fans = new ArrayList<>();
        for (User u : users.values()) {
            if (u.follows.contains(uid)) {
                fans.add(u.uid);
            }
        }
        return fans;
    }

    /**
     * The room the user is in, as the app's RoomMap names it (roomId, pass, subType, mode), or null; login_type, the
     * game login's cause for whoever follows the user in, is "normal" as in the app's own entries into a room.
     */
    public synchronized Map<String, Object> roomMap(String uid) {
        Map<String, Object> room = rooms.get(user(uid).room);
        return room == null ? null : GameServer.map("roomId", room.get("roomId"), "pass", room.get("password"),
                "subType", room.get("roomSubType"), "mode", room.get("mode"), "login_type", "normal");
    }

    /** 0 none, 1 the user follows the asker, 2 the asker follows the user, 3 both. */
    public synchronized int relation(String asker, String uid) {
        boolean mine = users.containsKey(asker) && users.get(asker).follows.contains(uid);
        boolean theirs = users.containsKey(uid) && users.get(uid).follows.contains(asker);
        return mine && theirs ? 3 : mine ? 2 : theirs ? 1 : 0;
    }

    /** A gift given from one user to another, kept in the receiver's record (the game's gift command adds here). */
    public synchronized void gift(String from, String to, int giftId, int charm, long time) {
        user(to).giftsReceived.add(new Gift(from, giftId, charm, time));
    }

    /** What the user gave all others since a time (ms): the crown (皇冠) exp. */
    public synchronized long given(String from, long since) {
        long sum = 0;
        for (User to : users.values()) {
            sum += to.charm(from, since);
        }
        return sum;
    }

    /** The user's crown (皇冠) level: a level per RankRoutes.CROWN_STEP given. */
    public synchronized long crownLevel(String uid) {
        return given(uid, 0) / RankRoutes.CROWN_STEP;
    }

    /**
     * Adds a finished game (the game socket when a game ends, or a test) and counts it in each player's record: the
     * games by room size, the wins as a wolf or on the good side, and a room game's wins and losses (victorynum,
     * defeatnum).
     */
    public synchronized Game addGame(int type, List<Part> parts) {
        Game game = new Game(nextRecordId++, type, parts);
        games.add(game);
        for (Part p : parts) {
            User u = user(p.uid);
            u.seatGames.merge(parts.size(), 1, Integer::sum);
            if (p.outcome == 1) {
                (p.career == 1 || p.career == 7 ? u.wolfWins : u.goodWins).add(System.currentTimeMillis());
            }
            if (type == 1 && p.outcome == 1) {
                u.victorynum++;
            } else if (type == 1 && p.outcome == 2) {
                u.defeatnum++;
            }
        }
        return game;
    }

    /** The team this user is a member of, or null. */
    public synchronized TeamRoutes.Team teamOf(String uid) {
        for (TeamRoutes.Team team : teams.values()) {
            if (team.members.containsKey(uid)) {
                return team;
            }
        }
        return null;
    }
}
