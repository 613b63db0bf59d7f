package com.aldano.stubs;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.aldano.stubs.GameServer.map;
import static com.aldano.stubs.GameServer.ok;

/**
 * Stand-in for the game API's rankings and ladder (天梯) pages: the boards (exp, wolf and good wins, charm, crown,
 * ladder score, team) with each user's own rank, the user's level, charm and crown pages, who gave a user gifts,
 * and the ladder's history, season rewards and inherited grade. Plain and in memory: everything is computed from
 * the users' records (Users.User: exp, wins, gifts received, ladder score and rewards taken) that games, gifts
 * and tests change; only a claim changes them here.
 */
public class RankRoutes {

    /** The ladder grades (天梯积分 from which each holds) and their names. */
    private static final int[] GRADES = {0, 1600, 1700, 1800, 2000, 2200, 2500};
    private static final String[] GRADE_NAMES = {"青铜", "白银", "黄金", "铂金", "钻石", "大师", "最强王者"};
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** 皇冠: the crown exp (diamonds given) each crown level takes. */
    static final int CROWN_STEP = 100;

    private final Users users;
    private final TeamRoutes teams;

    private RankRoutes(Users users) {
        this.users = users;
        this.teams = new TeamRoutes(users);
    }

    public static RankRoutes register(GameServer server) {
        RankRoutes r = new RankRoutes(server.users);
        server.route("wwk_bill_total", p -> ok(r.total()))
                .route("wwk_get_exprank", p -> r.board("exp", p))
                .route("wwk_get_wolfrank", p -> r.board("wolf", p))
                .route("wwk_get_wolfrank_time", p -> r.board("wolf", p))
                .route("wwk_get_goodrank", p -> r.board("good", p))
                .route("wwk_get_goodrank_time", p -> r.board("good", p))
                .route("wwk_get_charmrank", p -> r.board("charm", p))
                .route("wwk_get_ctrlrank", p -> r.board("ctrl", p))
                .route("wwk_get_tianti", p -> r.board("contest", p))
                .route("wwk_get_userrank", p -> ok(map("rankMap", r.rankMap(r.users.user(p.get("uid"))))))
                .route("wwk_get_privatectrlrank", r::givers)
                .route("wwk_userinfo_rank", p -> ok(map("levelExpVO", r.level(r.users.user(p.get("uid"))))))
                .route("wwk_get_usercharm", p -> ok(r.charm(r.viewed(p))))
                .route("wwk_get_usercharm_headlist", p -> ok(r.charm(r.viewed(p))))
                .route("wwk_get_usercrown", p -> ok(r.crown(r.viewed(p))))
                .route("wwk_tianti_history", p -> ok(r.history(r.users.user(p.get("clientId")))))
                .route("wwk_tianti_rewardlist", p -> ok(r.seasonRewards(r.users.user(p.get("clientId")))))
                .route("wwk_tianti_saijijiang", p -> ok(r.gradeRewards(r.users.user(p.get("clientId")))))
                .route("wwk_tianti_lingqu_saijijiang", r::claim)
                .route("wwk_get_duanwei_extends", p -> r.inherit(r.users.user(p.get("clientId"))));
        return r;
    }

    /** The user's score on a board (wolf, good, charm, ctrl, exp, contest) since a time (ms). */
    private long score(String board, Users.User u, long since) {
        long sum = 0;
        switch (board) {
            case "wolf":
            case "good":
                for (long t : "wolf".equals(board) ? u.wolfWins : u.goodWins) {
                    sum += t >= since ? 1 : 0;
                }
                return sum;
            case "charm":
                return u.charm(null, since);
            case "ctrl":
                return users.given(u.uid, since);
            case "exp":
                return u.exp;
            default:
                return u.ladderWins + u.ladderLosses > 0 ? u.integral : 0;
        }
    }

    /** The users on a board since a time (those with a score), best first. */
    private List<Users.User> ranked(String board, long since) {
        List<Users.User> list = users.all();
        list.removeIf(u -> score(board, u, since) <= 0);
        list.sort((a, b) -> Long.compare(score(board, b, since), score(board, a, since)));
        return list;
    }

    /** The start (ms) of a time parameter: day, weak, month; 0 for all time. */
    private static long since(String time) {
        int days = "day".equals(time) ? 1 : "weak".equals(time) ? 7 : "month".equals(time) ? 30 : 0;
        return days == 0 ? 0 : System.currentTimeMillis() - days * DAY;
    }

    /** The key a board's score is read under in a rank entry. */
    private static String key(String board) {
        switch (board) {
            case "wolf":
            case "good":
                return "victorynum";
            case "charm":
                return "charmNum";
            case "ctrl":
                return "crownexp";
            case "exp":
                return "exp";
            default:
                return "integral";
        }
    }

    /** A player as the boards show it, with the board's score under key. */
    private Map<String, Object> entry(Users.User u, String key, long score) {
        TeamRoutes.Team team = users.teamOf(u.uid);
        Map<String, Object> e = map("uid", u.uid, "nickname", u.nickname, "gender", u.gender, "city", u.city,
                "headpic", u.headpic, "headpicthumb", u.headpic, "headbox", u.headbox, "lv", u.lv, "level", u.lv,
                "exp", u.exp, "integral", u.integral, "victorynum", u.victorynum,
                "teamShortName", team == null ? "" : team.shortName);
        e.put(key, score);
        return e;
    }

    /** A board: its players in order (the ladder's filtered by grade), with the asker's score and rank. */
    private Object board(String board, Map<String, String> p) {
        long since = since(p.get("time"));
        List<Users.User> ranked = ranked(board, since);
        if ("contest".equals(board) && p.get("integral") != null && !p.get("integral").isEmpty()) {
            int grade = Integer.parseInt(p.get("integral"));
            ranked.removeIf(u -> u.integral < grade);
        }
        List<Object> list = new ArrayList<>();
        for (Users.User u : ranked) {
            list.add(entry(u, key(board), score(board, u, since)));
        }
        Users.User me = users.user(p.get("uid"));
        return ok(map("rankList", list, "score", score(board, me, since), "rank", ranked.indexOf(me) + 1));
    }

    /** Each board's leader and what it is for, and the team with the best ladder score. */
    private Map<String, Object> total() {
        Map<String, Object> result = map("contest_txt", "天梯积分最高的玩家", "wolf_txt", "狼人胜场最多的玩家",
                "good_txt", "好人胜场最多的玩家", "charm_txt", "魅力最高的玩家", "ctrl_txt", "皇冠经验最高的玩家",
                "exp_txt", "经验最高的玩家", "team_txt", "天梯总分最高的战队");
        for (String board : new String[]{"contest", "wolf", "good", "charm", "ctrl", "exp"}) {
            List<Users.User> ranked = ranked(board, 0);
            if (!ranked.isEmpty()) {
                result.put(board, entry(ranked.get(0), key(board), score(board, ranked.get(0), 0)));
            }
        }
        TeamRoutes.Team best = null;
        for (TeamRoutes.Team t : users.teams.values()) {
            best = best == null || teams.integral(t) > teams.integral(best) ? t : best;
        }
        if (best != null) {
            result.put("team", teams.info(best));
        }
        return result;
    }

    /** The user's rank (0: not on it) and score on each board, all time and by day, week and month. */
    private Map<String, Object> rankMap(Users.User me) {
        Map<String, Object> m = map("exp_rank", ranked("exp", 0).indexOf(me) + 1, "exp_score", me.exp);
        for (String board : new String[]{"wolf", "good", "charm", "ctrl"}) {
            for (String time : new String[]{"", "day", "weak", "month"}) {
                String name = board + (time.isEmpty() ? "" : "_" + time);
                m.put(name + "_rank", ranked(board, since(time)).indexOf(me) + 1);
                m.put(name + "_score", score(board, me, since(time)));
            }
        }
        return m;
    }

    /** Who gave gifts to viewuid (else the asker), the most first, by the time parameter. */
    private Object givers(Map<String, String> p) {
        Users.User to = viewed(p);
        long since = since(p.get("time"));
        List<Object> list = new ArrayList<>();
        for (Users.User u : givers(to, since)) {
            list.add(entry(u, "contribution", to.charm(u.uid, since)));
        }
        return ok(map("rankList", list));
    }

    /** The users who gave to since a time (ms), the most first. */
    private List<Users.User> givers(Users.User to, long since) {
        List<Users.User> givers = users.all();
        givers.removeIf(u -> to.charm(u.uid, since) <= 0);
        givers.sort((a, b) -> Long.compare(to.charm(b.uid, since), to.charm(a.uid, since)));
        return givers;
    }

    private Users.User viewed(Map<String, String> p) {
        return users.user(UserRoutes.viewed(p));
    }

    /** The percentage of the other users with less on a board. */
    private String beaten(String board, Users.User me) {
        List<Users.User> all = users.all();
        long below = all.stream().filter(u -> score(board, u, 0) < score(board, me, 0)).count();
        return all.size() < 2 ? "0" : String.valueOf(below * 100 / (all.size() - 1));
    }

    /** RankActivity: level and exp (each level takes 100 × lv), wins by side, nights and games by seats. */
    private Map<String, Object> level(Users.User u) {
        return map("lv", u.lv, "nextLv", u.lv + 1, "exp", u.exp, "nextExp", Math.max(0, 100L * u.lv - u.exp),
                "topNum", beaten("exp", u) + "%", "goodisvictore", u.goodWins.size(), "wolfisvictore", u.wolfWins.size(),
                "nightNums", u.nights, "tewModel", games(u, 12), "ninModel", games(u, 9), "sizModel", games(u, 6));
    }

    private static int games(Users.User u, int seats) {
        Integer n = u.seatGames.get(seats);
        return n == null ? 0 : n;
    }

    /** ICharmActivity: the charm received, the gifts by id, and the heads of the three who gave most. */
    private Map<String, Object> charm(Users.User u) {
        Map<String, Long> gifts = new LinkedHashMap<>();
        for (Users.Gift g : u.giftsReceived) {
            gifts.merge(String.valueOf(g.giftId), 1L, Long::sum);
        }
        List<Object> heads = new ArrayList<>();
        List<Object> boxes = new ArrayList<>();
        List<Users.User> givers = givers(u, 0);
        for (Users.User giver : givers.subList(0, Math.min(3, givers.size()))) {
            heads.add(giver.headpic);
            boxes.add(giver.headbox);
        }
        long charm = score("charm", u, 0);
        return map("charmNum", charm, "goldgiftnum", charm, "goldnum", u.gold, "giftmap", new Gson().toJson(gifts),
                "giftUserList", heads, "giftHeadboxList", boxes);
    }

    /** CrownActivity: the crown level and exp (the diamonds given), and how many users the user passes. */
    private Map<String, Object> crown(Users.User u) {
        long exp = score("ctrl", u, 0);
        return map("crownlv", exp / CROWN_STEP, "crownexp", exp, "crownMaxexp", (exp / CROWN_STEP + 1) * CROWN_STEP,
                "point", Integer.parseInt(beaten("ctrl", u)));
    }

    /** The grades by the score each holds from, with their names: the grade configs (wwk_get_duanweipeizhi...). */
    static Map<Integer, String> grades() {
        Map<Integer, String> grades = new LinkedHashMap<>();
        for (int i = 0; i < GRADES.length; i++) {
            grades.put(GRADES[i], GRADE_NAMES[i]);
        }
        return grades;
    }

    private static int gradeOf(int integral) {
        int i = GRADES.length - 1;
        while (integral < GRADES[i]) {
            i--;
        }
        return i;
    }

    /** The season reward of a grade: item,good id,count#bd,bound diamonds. */
    private static String seasonReward(int grade) {
        return "item,6," + (grade + 1) + "#bd," + (grade + 1) * 100;
    }

    /** The user's ladder rank (-1: has not played this season). */
    private int ladderRank(Users.User u) {
        int rank = ranked("contest", 0).indexOf(u);
        return rank < 0 ? -1 : rank + 1;
    }

    /** TianTiHistoryActivity: this season and the user's record in it. */
    private Map<String, Object> history(Users.User u) {
        Map<String, Object> season = map("id", 1, "name", LadderServer.SEASON_NAME, "start", LadderServer.SEASON_START, "end", LadderServer.SEASON_END);
        Map<String, Object> record = map("integral", u.integral, "victorynum", u.ladderWins, "defeatnum", u.ladderLosses,
                "maxserialvictor", u.bestStreak, "lastgameisvictor", u.lastResult, "lastgametime", u.lastTime);
        List<Object> seasons = new ArrayList<>();
        seasons.add(map("seasonInfo", season, "userRecord", record));
        return map("integral", u.integral, "ranking", ladderRank(u), "historySeasonInfos", seasons);
    }

    /** TianTiSaiJiJiangLiActivity: the user's grade and rank, the rewards of the top three and of each grade. */
    private Map<String, Object> seasonRewards(Users.User u) {
        List<Object> top = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            top.add(map("rIconBig", "", "rName", "第" + i + "名"));
        }
        List<Object> grades = new ArrayList<>();
        for (int i = 0; i < GRADES.length; i++) {
            grades.add(map("desc", GRADE_NAMES[i] + "(" + GRADES[i] + "分)", "rewards", seasonReward(i)));
        }
        return map("ranking", ladderRank(u), "integral", u.integral, "rewardDes", "赛季结束时按段位发放奖励",
                "rankRewardList", top, "gradeRewardList", grades);
    }

    /** TianTiDuanWeiJiangliDialog: each grade's reward (frame,id,seconds#item,good id,count): 0 not reached, 1 taken, 2 to take. */
    private Map<String, Object> gradeRewards(Users.User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < GRADES.length; i++) {
            int state = u.gradeRewardsTaken.contains(GRADES[i]) ? 1 : u.integral >= GRADES[i] ? 2 : 0;
            list.add(map("intergalGrade", GRADES[i], "rewards", "frame,1,604800#item,7," + (i + 1), "takeState", state));
        }
        return map("takeRewardDes", "达到段位即可领取，每个段位限领一次", "rewardList", list);
    }

    /** A grade's reward, taken once: the good goes to the bag; taken again it is refused (已领取). */
    private synchronized Object claim(Map<String, String> p) {
        Users.User u = users.user(p.get("clientId"));
        int grade = Integer.parseInt(p.get("intergalGrade"));
        int i = gradeOf(grade);
        if (GRADES[i] != grade || u.integral < grade) {
            return map("ok", false, "reason", "当前段位不足");
        }
        if (!u.gradeRewardsTaken.add(grade)) {
            return ok(map("takeState", 0));
        }
        u.bag.merge(7, i + 1, Integer::sum);
        return ok(map("takeState", 1));
    }

    /** TianTiDuanWeiFragment: last season's grade reward, once; then inheritStatus is 0. */
    private synchronized Object inherit(Users.User u) {
        if (u.inheritStatus != 1) {
            return map("ok", false, "reason", "已领取");
        }
        u.inheritStatus = 0;
        int grade = gradeOf(u.lastSeasonIntegral);
        u.bag.merge(6, grade + 1, Integer::sum);
        u.bindDiamond += (grade + 1) * 100;
        return ok(map("gradeReward", map("rewards", seasonReward(grade))));
    }
}
