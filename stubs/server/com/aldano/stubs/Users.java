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
        public int integral;
        public int activeDay;
        public int activeWeek;
        public int activeTotal;
        public int victorynum;
        public int defeatnum;
        /** The room of a game the user has not finished (roomId, pass, subType, mode), or null. */
        public Map<String, Object> lastRoom;
        /** The uids this user follows, in the order followed. */
        public final Set<String> follows = new LinkedHashSet<>();
        /** 战功: the team coin the team shop takes. */
        public long teamCoin;
        /** The weekly team rewards claimed, "type:id" (TeamRoutes). */
        public final Set<String> teamRewards = new LinkedHashSet<>();

        User(String uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    /** uid -> user, in the order they came. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** teamId -> team (TeamRoutes). */
    public final Map<Long, TeamRoutes.Team> teams = new LinkedHashMap<>();
    private long nextUid = 100001;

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

    /** 0 none, 1 the user follows the asker, 2 the asker follows the user, 3 both. */
    public synchronized int relation(String asker, String uid) {
        boolean mine = users.containsKey(asker) && users.get(asker).follows.contains(uid);
        boolean theirs = users.containsKey(uid) && users.get(uid).follows.contains(asker);
        return mine && theirs ? 3 : mine ? 2 : theirs ? 1 : 0;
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
