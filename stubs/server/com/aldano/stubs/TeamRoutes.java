package com.aldano.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the team (战队) part of the game's HTTP API: create a team (conditions, name check, create),
 * search, details, members, applications and the leader's answer to them, the ranking and the recommended teams; the
 * settings (declaration, short name, icon, name, approval), a player's own applications, the team shop (战功), the team
 * chat, leaving, kicking, roles and dismissing, the weekly rewards and the team's history. Plain and in memory:
 * it keeps the teams, members, applications, chat and history in the shared Users and answers from what it is sent, in the shapes of the app's beans (TeamCreateResult, TeamDetailBean, TeamMemberBean...).
 */
public class TeamRoutes {

    /** 金钻 that creating a team costs. */
    public static final int CREATE_COST = 300;
    public static final int MAX_COUNT = 30;
    /** 战队等级: a level per this much of the team's total activity, from Lv.1. */
    public static final int LEVEL_STEP = 1000;
    private static final int PAGE_SIZE = 20;
    /** 战队改名卡: renaming the team uses one from the leader's bag. */
    public static final int RENAME_CARD = 87;
    /** A name (or short name) changes at most once in this many days; the screens show the last change's date. */
    private static final long RENAME_DAYS = 30;
    private static final String[] ROLES = {"队员", "精英", "副队", "队长"};
    /** The team shop (战功 prices): id, name, price. */
    private static final Object[][] SHOP = {{RENAME_CARD, "战队改名卡", 100}};
    /** The weekly rewards: the member's (个人周活跃) and the team's (战队周活跃, the member needs 30 of his own): active needed, rewards. */
    private static final Object[][] MEMBER_REWARDS = {{30, "zdb,10"}, {60, "zdb,20"}, {90, "zdb,30"}, {120, "zdb,40"}, {150, "zdb,50"}};
    private static final Object[][] TEAM_REWARDS = {{100, "zdb,20"}, {200, "zdb,40"}, {300, "zdb,60"}, {400, "zdb,80"}, {500, "zdb,100"}};
    private static final int TEAM_REWARD_MEMBER_ACTIVE = 30;

    public static class Team {
        public final long teamId;
        public String name;
        public String shortName;
        public String declaration = "";
        public String icon = "";
        public boolean approve;
        public int integralForApprove;
        public long ownerId;
        /** When the name and the short name were last changed (ms), 0 never. */
        public long modifyNameDate;
        public long modifyShortNameDate;
        /** uid -> role (0 队员, 1 精英, 2 副队, 3 队长), in the order they joined. */
        public final Map<String, Integer> members = new LinkedHashMap<>();
        /** uid -> when the player applied (ms), in the order they came. */
        public final Map<String, Long> applications = new LinkedHashMap<>();
        /** The team chat, oldest first. */
        public final List<Map<String, Object>> chat = new ArrayList<>();
        /** What happened in the team (content, ctime in seconds), newest first. */
        public final List<Map<String, Object>> history = new ArrayList<>();

        Team(long teamId, String name, String shortName, boolean approve, int integralForApprove, String owner) {
            this.teamId = teamId;
            this.name = name;
            this.shortName = shortName;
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
                .route("wwk_get_dealteamapply", t::deal)
                .route("wwk_get_modifyteam", t::modify)
                .route("wwk_team_recommend_list", t::recommend)
                .route("wwk_get_getgerenshenqing", t::myApplications)
                .route("wwk_get_cancelgerenshengqing", t::cancelApplication)
                .route("wwk_team_shop", p -> t.shop())
                .route("wwk_team_shop_buy", t::buy)
                .route("wwk_get_sendmsg_team", t::chat)
                .route("wwk_set_sendmsg_team", t::say)
                .route("wwk_get_levelorkickteam", t::leaveOrKick)
                .route("wwk_get_dismissteam", t::dismiss)
                .route("wwk_get_modifyteamjoy", t::appoint)
                .route("wwk_get_teamgood", t::rewards)
                .route("wwk_get_getgood", t::claim)
                .route("wwk_team_history", t::history);
        return t;
    }

    public Users.User player(String uid, String nick) {
        Users.User u = users.user(uid);
        u.nickname = nick;
        return u;
    }

    /** A team made as wwk_team_create makes it. */
    public Team team(String owner, String name, String shortName, boolean approve, int integralForApprove) {
        Team team = new Team(nextTeamId++, name, shortName, approve, integralForApprove, owner);
        teams.put(team.teamId, team);
        log(team, users.user(owner).nickname + "创建了战队");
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
        Users.User u = users.get(uid);
        if (u.diamond < CREATE_COST) {
            return result(0, "金钻不足");
        }
        u.diamond -= CREATE_COST;
        Team team = team(uid, p.get("name"), p.get("shortName"), "1".equals(p.get("isApprove")),
                Integer.parseInt(p.get("integralForApprove")));
        team.declaration = p.get("declaration");
        team.icon = p.get("icon");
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
        return data(map("isApply", team.applications.containsKey(uid),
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
            team.applications.put(uid, System.currentTimeMillis());
            return result(1, "申请成功");
        }
        join(team, uid);
        return result(2, "加入成功");
    }

    private Object applications(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (role(team, p.get("uid")) < 2) {
            return map("ok", false, "reason", "权限不足");
        }
        List<Object> list = new ArrayList<>();
        for (String uid : team.applications.keySet()) {
            Users.User pl = users.get(uid);
            list.add(map("userId", Long.parseLong(uid), "nick", pl.nickname, "head", pl.headpic, "headbox", pl.headbox,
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
                if (team.applications.remove(dealUid) == null) {
                    return result(0, "申请已处理");
                }
                if (teamOf(dealUid) != null) {
                    return result(0, "对方已加入其他战队");
                }
                if (team.members.size() >= MAX_COUNT) {
                    return result(0, "战队人数已满");
                }
                join(team, dealUid);
                return result(1, "审核通过");
            case "2":
                team.applications.remove(dealUid);
                return result(1, "拒绝申请");
            default:
                team.applications.clear();
                return result(1, "已忽略全部申请");
        }
    }

    /** A refusal with the reason the callers show (resultDes). */
    private static Map<String, Object> refuse(String des) {
        return map("ok", false, "reason", des, "result", map("data", map("result", 0, "resultDes", des)));
    }

    private void join(Team team, String uid) {
        team.members.put(uid, 0);
        log(team, users.get(uid).nickname + "加入了战队");
    }

    private static void log(Team team, String content) {
        team.history.add(0, map("content", content, "ctime", System.currentTimeMillis() / 1000));
    }

    private static boolean mayChange(long lastChange) {
        return System.currentTimeMillis() - lastChange >= RENAME_DAYS * 24 * 3600 * 1000;
    }

    /** executeType 4 approval and its score bar, 7 declaration (副队 or 队长); 8 name (a 改名卡), 9 short name (队长); 10 icon. */
    private Object modify(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        String uid = p.get("uid");
        String type = p.get("executeType");
        if (team == null) {
            return refuse("战队不存在");
        }
        if (role(team, uid) < ("8".equals(type) || "9".equals(type) ? 3 : 2)) {
            return refuse("权限不足");
        }
        Users.User u = users.get(uid);
        String what;
        switch (type) {
            case "4":
                team.approve = "1".equals(p.get("isApprove"));
                team.integralForApprove = Integer.parseInt(p.get("integralForApprove"));
                what = "修改了加入条件";
                break;
            case "7":
                team.declaration = p.get("declaration");
                what = "修改了战队宣言";
                break;
            case "8":
                Team named = byName(p.get("teamName"));
                Integer cards = u.bag.get(RENAME_CARD);
                if (!mayChange(team.modifyNameDate)) {
                    return refuse("当前无法修改战队名称");
                } else if (named != null && named != team) {
                    return refuse("该战队名称已被使用");
                } else if (cards == null || cards < 1) {
                    return refuse("战队改名卡不足");
                }
                if (cards == 1) {
                    u.bag.remove(RENAME_CARD);
                } else {
                    u.bag.put(RENAME_CARD, cards - 1);
                }
                team.name = p.get("teamName");
                team.modifyNameDate = System.currentTimeMillis();
                what = "将战队改名为" + team.name;
                break;
            case "9":
                if (!mayChange(team.modifyShortNameDate)) {
                    return refuse("当前无法修改战队简称");
                }
                team.shortName = p.get("shortName");
                team.modifyShortNameDate = System.currentTimeMillis();
                what = "修改了战队简称";
                break;
            case "10":
                team.icon = p.get("teamIcon");
                what = "更换了战队头像";
                break;
            default:
                return refuse("未知操作");
        }
        log(team, u.nickname + what);
        return result(1, "设置成功");
    }

    /** The teams the player may join (room left, his 天梯 score meets the bar), the most active first. */
    private Object recommend(Map<String, String> p) {
        Users.User u = users.get(p.get("uid"));
        List<Team> open = new ArrayList<>();
        for (Team team : teams.values()) {
            if (!team.members.containsKey(u.uid) && team.members.size() < MAX_COUNT && team.integralForApprove <= u.integral) {
                open.add(team);
            }
        }
        open.sort(Comparator.comparingLong(this::active).reversed());
        List<Object> list = new ArrayList<>();
        for (Team team : open) {
            list.add(info(team));
        }
        return map("ok", true, "result", map("teamList", list));
    }

    private Object myApplications(Map<String, String> p) {
        String uid = p.get("uid");
        List<Object> list = new ArrayList<>();
        for (Team team : teams.values()) {
            Long applied = team.applications.get(uid);
            if (applied != null) {
                list.add(map("teamId", team.teamId, "name", team.name, "icon", team.icon, "lv", level(team),
                        "applyDate", applied));
            }
        }
        return map("ok", true, "result", map("teamVosList", list));
    }

    private Object cancelApplication(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (team == null || team.applications.remove(p.get("uid")) == null) {
            return refuse("申请已处理");
        }
        return map("ok", true, "result", map("resultCode", 1));
    }

    private Object shop() {
        List<Object> list = new ArrayList<>();
        for (Object[] g : SHOP) {
            list.add(map("id", g[0], "name", g[1], "description", g[1], "icon", "", "iconBig", "", "type", 2,
                    "subType", 1, "filter", "d", "diamand", g[2], "bindDiamand", 0, "rebateGold", -1,
                    "rebateDiamand", -1, "rebateDindDiamand", -1, "rebatedesc", ""));
        }
        return map("ok", true, "result", list);
    }

    /** Buys num of a good of the team shop with the player's 战功, into his bag. */
    private Object buy(Map<String, String> p) {
        Users.User u = users.get(p.get("uid"));
        int gid = Integer.parseInt(p.get("gid"));
        int num = Integer.parseInt(p.get("num"));
        for (Object[] g : SHOP) {
            if ((Integer) g[0] == gid) {
                long cost = (long) (Integer) g[2] * num;
                if (u.teamCoin < cost) {
                    return map("ok", false, "reason", "战功不足");
                }
                u.teamCoin -= cost;
                u.bag.merge(gid, num, Integer::sum);
                return map("ok", true);
            }
        }
        return map("ok", false, "reason", "商品不存在");
    }

    /** The team of teamId if the asker (uid) is one of its members, else null. */
    private Team memberTeam(Map<String, String> p) {
        Team team = teamOf(p.get("uid"));
        return team != null && String.valueOf(team.teamId).equals(p.get("teamId")) ? team : null;
    }

    /** One page (0 the newest) of the team chat, oldest first; members only. */
    private Object chat(Map<String, String> p) {
        Team team = memberTeam(p);
        if (team == null) {
            return map("ok", false, "reason", "你不在该战队");
        }
        int to = Math.max(0, team.chat.size() - Integer.parseInt(p.get("page")) * PAGE_SIZE);
        return map("ok", true, "result", map("teamChatList",
                new ArrayList<>(team.chat.subList(Math.max(0, to - PAGE_SIZE), to))));
    }

    private Object say(Map<String, String> p) {
        Team team = memberTeam(p);
        if (team == null) {
            return map("ok", false, "reason", "你不在该战队");
        }
        Users.User u = users.get(p.get("uid"));
        team.chat.add(map("id", String.valueOf(team.chat.size() + 1), "userId", u.uid, "nick", u.nickname,
                "head", u.headpic, "headFrame", u.headbox, "content", p.get("msg"), "creatDate", System.currentTimeMillis()));
        return map("ok", true);
    }

    /** type 1: the player leaves (the leader is asked to dismiss instead, -5); 2: the leader, or a deputy, puts a lower member out. Leaving clears the 战功. */
    private Object leaveOrKick(Map<String, String> p) {
        Team team = memberTeam(p);
        String uid = p.get("uid");
        if (team == null) {
            return refuse("你不在该战队");
        }
        if ("1".equals(p.get("type"))) {
            if (role(team, uid) == 3) {
                return data(map("result", -5, "resultDes", "队长退出将解散战队，确定要解散吗？"));
            }
            team.members.remove(uid);
            users.get(uid).teamCoin = 0;
            log(team, users.get(uid).nickname + "退出了战队");
            return result(1, "已退出战队");
        }
        String kickId = p.get("kickId");
        int target = role(team, kickId);
        if (target < 0) {
            return refuse("对方不在战队");
        }
        if (kickId.equals(uid) || !(role(team, uid) == 3 || role(team, uid) == 2 && target < 2)) {
            return refuse("权限不足");
        }
        team.members.remove(kickId);
        users.get(kickId).teamCoin = 0;
        log(team, users.get(kickId).nickname + "被" + users.get(uid).nickname + "请出了战队");
        return result(1, "已请出战队");
    }

    private Object dismiss(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (team == null || role(team, p.get("uid")) != 3) {
            return refuse("权限不足");
        }
        teams.remove(team.teamId);
        return result(1, "战队已解散");
    }

    /** The member gets role job_type: the leader names any (naming a new leader makes himself 队员), a deputy only 精英 or 队员 below him. */
    private Object appoint(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        String uid = p.get("uid");
        String target = p.get("target_uid");
        int job = Integer.parseInt(p.get("job_type"));
        if (team == null || role(team, target) < 0) {
            return refuse("对方不在战队");
        }
        int mine = role(team, uid);
        if (target.equals(uid) || !(mine == 3 || mine == 2 && job < 2 && role(team, target) < 2)) {
            return refuse("权限不足");
        }
        if (job == 3) {
            team.members.put(uid, 0);
            team.ownerId = Long.parseLong(target);
        }
        team.members.put(target, job);
        log(team, users.get(uid).nickname + "任命" + users.get(target).nickname + "为" + ROLES[job]);
        return result(1, "任命成功");
    }

    private Object rewards(Map<String, String> p) {
        Users.User u = users.get(p.get("uid"));
        Team team = teamOf(u.uid);
        if (team == null) {
            return refuse("你不在战队");
        }
        return data(map("weakActive", map("memberWeakActive", u.activeWeek, "teamWeakActive", weekActive(team),
                        "teamWeakActiveDesc", "个人周活跃达到" + TEAM_REWARD_MEMBER_ACTIVE + "可领取战队奖励"),
                "memberActive", rewardItems(u, 1, MEMBER_REWARDS), "teamActive", rewardItems(u, 2, TEAM_REWARDS)));
    }

    private static List<Object> rewardItems(Users.User u, int type, Object[][] rewards) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < rewards.length; i++) {
            items.add(map("id", i + 1, "activeNum", rewards[i][0], "rewards", rewards[i][1],
                    "state", u.teamRewards.contains(type + ":" + (i + 1)) ? "Finished" : "Undone"));
        }
        return items;
    }

    /** Claims a weekly reward (type 1 the member's, 2 the team's) once: its 战功 go to the player. */
    private Object claim(Map<String, String> p) {
        Users.User u = users.get(p.get("uid"));
        Team team = teamOf(u.uid);
        int type = Integer.parseInt(p.get("type"));
        int id = Integer.parseInt(p.get("activeId"));
        Object[][] rewards = type == 1 ? MEMBER_REWARDS : TEAM_REWARDS;
        if (team == null || id < 1 || id > rewards.length) {
            return refuse("奖励不存在");
        }
        int needed = (Integer) rewards[id - 1][0];
        boolean reached = type == 1 ? u.activeWeek >= needed
                : u.activeWeek >= TEAM_REWARD_MEMBER_ACTIVE && weekActive(team) >= needed;
        if (!reached) {
            return refuse("活跃度不足");
        }
        if (!u.teamRewards.add(type + ":" + id)) {
            return refuse("本周已领取");
        }
        u.teamCoin += Long.parseLong(((String) rewards[id - 1][1]).split(",")[1]);
        return result(1, "领取成功");
    }

    private Object history(Map<String, String> p) {
        Team team = teams.get(Long.valueOf(p.get("teamId")));
        if (team == null) {
            return refuse("战队不存在");
        }
        return map("ok", true, "result", map("data", team.history));
    }

    private int role(Team team, String uid) {
        Integer role = team.members.get(uid);
        return role == null ? -1 : role;
    }

    private long active(Team team) {
        return sum(team, u -> u.activeTotal);
    }

    private long weekActive(Team team) {
        return sum(team, u -> u.activeWeek);
    }

    private long level(Team team) {
        return active(team) / LEVEL_STEP + 1;
    }

    long integral(Team team) {
        return sum(team, u -> u.integral);
    }

    private long sum(Team team, ToLongFunction<Users.User> of) {
        long sum = 0;
        for (String uid : team.members.keySet()) {
            sum += of.applyAsLong(users.get(uid));
        }
        return sum;
    }

    Map<String, Object> info(Team team) {
        return map("teamId", team.teamId, "name", team.name, "shortName", team.shortName,
                "declaration", team.declaration, "icon", team.icon, "approve", team.approve,
                "integralForApprove", team.integralForApprove, "ownerId", team.ownerId, "createId", team.ownerId,
                "currentCount", team.members.size(), "maxCount", MAX_COUNT, "teamLv", level(team),
                "integral", integral(team), "totalActiveNum", active(team), "weekOfActiveNum", weekActive(team),
                "currentLvExp", (level(team) - 1) * LEVEL_STEP, "nextexp", LEVEL_STEP,
                "canModifyName", mayChange(team.modifyNameDate), "modifyNameDate", team.modifyNameDate,
                "canModifyShortName", mayChange(team.modifyShortNameDate), "modifyShortNameDate", team.modifyShortNameDate);
    }

    private Map<String, Object> member(Team team, String uid) {
        Users.User pl = users.get(uid);
        Map<String, Object> room = users.roomMap(uid);
        return map("userId", uid, "nickName", pl.nickname, "headpic", pl.headpic, "headbox", pl.headbox,
                "level", pl.lv, "integral", pl.integral, "role", team.members.get(uid), "activeDay", pl.activeDay,
                "activeWeek", pl.activeWeek, "activeTotal", pl.activeTotal, "status", room == null ? 0 : 1,
                "roomMap", room, "gender", pl.gender);
    }
}
