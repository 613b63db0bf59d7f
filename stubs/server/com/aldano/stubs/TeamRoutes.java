package com.aldano.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the team (战队) part of the game's HTTP API: create a team (conditions, name check, create),
 * search, details, members, applications and the leader's answer to them, and the ranking. Plain and in memory:
 * it keeps the teams, members and applications in the shared Users and answers from what it is sent, in the shapes of the app's beans (TeamCreateResult, TeamDetailBean, TeamMemberBean...).
 */
public class TeamRoutes {

    /** 金钻 that creating a team costs. */
    public static final int CREATE_COST = 300;
    public static final int MAX_COUNT = 30;
    private static final int PAGE_SIZE = 20;

    public static class Team {
        public final long teamId;
        public final String name;
        public final String shortName;
        public final String declaration;
        public final String icon;
        public final boolean approve;
        public final int integralForApprove;
        public final long ownerId;
        /** uid -> role (0 队员, 1 精英, 2 副队, 3 队长), in the order they joined. */
        public final Map<String, Integer> members = new LinkedHashMap<>();
        public final Set<String> applications = new LinkedHashSet<>();

        Team(long teamId, String name, String shortName, String declaration, String icon, boolean approve,
             int integralForApprove, String owner) {
            this.teamId = teamId;
            this.name = name;
            this.shortName = shortName;
            this.declaration = declaration;
            this.icon = icon;
            this.approve = approve;
            this.integralForApprove = integralForApprove;
            this.ownerId = Long.parseLong(owner);
            members.put(owner, 3);
        }
    }

    private final Users users;
    public final Map<Long, Team> teams;
    private long nextTeamId = 10001;

    TeamRoutes(Users users) {
        this.users = users;
        this.teams = users.teams;
    }

    public static TeamRoutes register(GameServer server) {
        TeamRoutes t = new TeamRoutes(server.users);
        server.route("wwk_team_create_tiaojian", p -> t.data(map("goldenDiamond", CREATE_COST,
                        "termsForEntry", Arrays.asList(0, 1600, 1700, 1800, 2000, 2200, 2500))))
                .route("wwk_team_check_cc", p -> t.checkName(p.get("content")))
                .route("wwk_team_create", t::create)
                .route("wwk_team_search", t::search)
                .route("wwk_team_list", t::list)
                .route("wwk_get_teamdetail", t::detail)
                .route("wwk_get_teammemberlist", t::members)
                .route("wwk_get_addteam", t::apply)
                .route("wwk_get_teamapplylist", t::applications)
                .route("wwk_get_dealteamapply", t::deal);
        return t;
    }

    public Users.User player(String uid, String nick) {
        Users.User u = users.user(uid);
        u.nickname = nick;
        return u;
    }

    /** A team made as wwk_team_create makes it. */
    public Team team(String owner, String name, String shortName, boolean approve, int integralForApprove) {
        Team team = new Team(nextTeamId++, name, shortName, "", "", approve, integralForApprove, owner);
        teams.put(team.teamId, team);
        return team;
    }

    public Team teamOf(String uid) {
        return users.teamOf(uid);
    }

    private Map<String, Object> data(Object data) {
        return map("ok", true, "result", map("data", data));
    }

    private Map<String, Object> result(int result, String des) {
        return data(map("result", result, "resultDes", des));
    }

    private Team byName(String name) {
        for (Team team : teams.values()) {
            if (team.name.equals(name)) {
                return team;
            }
        }
        return null;
    }

    private Object checkName(String name) {
        return byName(name) != null ? result(0, "该战队名称已被使用") : result(1, "该战队名称可以使用");
    }

    private Object create(Map<String, String> p) {
        String uid = p.get("uid");
        if (teamOf(uid) != null) {
            return result(0, "你已经有战队了");
        }
        if (byName(p.get("name")) != null) {
            return result(0, "该战队名称已被使用");
        }
        Team team = new Team(nextTeamId++, p.get("name"), p.get("shortName"), p.get("declaration"), p.get("icon"),
                "1".equals(p.get("isApprove")), Integer.parseInt(p.get("integralForApprove")), uid);
        teams.put(team.teamId, team);
        return data(map("result", 1, "resultDes", "创建成功", "teamId", team.teamId));
    }

    private Object search(Map<String, String> p) {
        String key = p.get("keyWord");
        List<Object> found = new ArrayList<>();
        for (Team team : teams.values()) {
            boolean hit = "nick".equals(p.get("type")) ? team.name.contains(key) : String.valueOf(team.teamId).equals(key);
            if (hit) {
                found.add(info(team));
            }
        }
        return map("ok", true, "result", map("teams", found));
    }

    /** The ranking: type 2 by the members' 天梯 score, else by the team's total activity. */
    private Object list(Map<String, String> p) {
        final boolean byIntegral = "2".equals(p.get("type"));
        List<Team> ranked = new ArrayList<>(teams.values());
        ranked.sort(Comparator.comparingLong((Team t) -> byIntegral ? integral(t) : active(t)).reversed());
        int from = Math.min(ranked.size(), Integer.parseInt(p.get("page")) * PAGE_SIZE);
        List<Object> page = new ArrayList<>();
        for (Team team : ranked.subList(from, Math.min(ranked.size(), from + PAGE_SIZE))) {
            page.add(info(team));
        }
        return data(map("teamVosList", page));
    }

    private Object detail(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (team == null) {
            return map("ok", false, "reason", "战队不存在");
        }
        String uid = p.get("uid");
        return data(map("isApply", team.applications.contains(uid),
                "hasTeamApply", role(team, uid) >= 2 && !team.applications.isEmpty(),
                "teamMemberInfo", team.members.containsKey(uid) ? member(team, uid) : null,
                "teamInfo", info(team)));
    }

    private Object members(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (team == null) {
            return map("ok", false, "reason", "战队不存在");
        }
        final String sort = p.get("sortType");
        List<String> uids = new ArrayList<>(team.members.keySet());
        uids.sort(Comparator.comparingInt((String uid) -> {
            Users.User pl = users.get(uid);
            return "0".equals(sort) ? pl.activeDay : "1".equals(sort) ? pl.activeWeek : pl.activeTotal;
        }).reversed());
        List<Object> list = new ArrayList<>();
        for (String uid : uids) {
            list.add(member(team, uid));
        }
        String uid = p.get("uid");
        return data(map("userMemberInfo", team.members.containsKey(uid) ? member(team, uid) : null,
                "teamMemberList", list));
    }

    /** Apply to join: a team that checks applicants keeps the application (1), any other takes the player in (2). */
    private Object apply(Map<String, String> p) {
        String uid = p.get("uid");
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (teamOf(uid) != null) {
            return result(0, "你已经有战队了");
        }
        if (team.members.size() >= MAX_COUNT) {
            return result(0, "战队人数已满");
        }
        if (users.get(uid).integral < team.integralForApprove) {
            return result(0, "天梯积分不足" + team.integralForApprove);
        }
        if (team.approve) {
            team.applications.add(uid);
            return result(1, "申请成功");
        }
        team.members.put(uid, 0);
        return result(2, "加入成功");
    }

    private Object applications(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (role(team, p.get("uid")) < 2) {
            return map("ok", false, "reason", "权限不足");
        }
        List<Object> list = new ArrayList<>();
        for (String uid : team.applications) {
            Users.User pl = users.get(uid);
            list.add(map("userId", Long.parseLong(uid), "nick", pl.nickname, "head", "", "headbox", "",
                    "lv", pl.lv, "integral", pl.integral));
        }
        return data(map("teamMemberApplyList", list));
    }

    /** The leader's (or deputy's) answer: dealType 1 takes the applicant in, 2 refuses, 3 refuses all. */
    private Object deal(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (role(team, p.get("uid")) < 2) {
            return result(0, "权限不足");
        }
        String dealUid = p.get("dealUid");
        switch (p.get("dealType")) {
            case "1":
                if (!team.applications.remove(dealUid)) {
                    return result(0, "申请已处理");
                }
                if (teamOf(dealUid) != null) {
                    return result(0, "对方已加入其他战队");
                }
                if (team.members.size() >= MAX_COUNT) {
                    return result(0, "战队人数已满");
                }
                team.members.put(dealUid, 0);
                return result(1, "审核通过");
            case "2":
                team.applications.remove(dealUid);
                return result(1, "拒绝申请");
            default:
                team.applications.clear();
                return result(1, "已忽略全部申请");
        }
    }

    private int role(Team team, String uid) {
        Integer role = team.members.get(uid);
        return role == null ? -1 : role;
    }

    private long active(Team team) {
        long sum = 0;
        for (String uid : team.members.keySet()) {
            sum += users.get(uid).activeTotal;
        }
        return sum;
    }

    long integral(Team team) {
        long sum = 0;
        for (String uid : team.members.keySet()) {
            sum += users.get(uid).integral;
        }
        return sum;
    }

    Map<String, Object> info(Team team) {
        return map("teamId", team.teamId, "name", team.name, "shortName", team.shortName,
                "declaration", team.declaration, "icon", team.icon, "approve", team.approve,
                "integralForApprove", team.integralForApprove, "ownerId", team.ownerId, "createId", team.ownerId,
                "currentCount", team.members.size(), "maxCount", MAX_COUNT, "teamLv", 1,
                "integral", integral(team), "totalActiveNum", active(team), "currentLvExp", 0, "nextexp", 1000);
    }

    private Map<String, Object> member(Team team, String uid) {
        Users.User pl = users.get(uid);
        return map("userId", uid, "nickName", pl.nickname, "headpic", "", "headbox", "", "level", pl.lv,
                "integral", pl.integral, "role", team.members.get(uid), "activeDay", pl.activeDay,
                "activeWeek", pl.activeWeek, "activeTotal", pl.activeTotal, "status", 0);
    }
}
