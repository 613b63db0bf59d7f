package com.aldano.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.aldano.stubs.GameServer.map;
import static com.aldano.stubs.GameServer.ok;

/**
 * Stand-in for the game API's shop, bag, daily tasks, daily sign-in and rankings (and the user centre and the
 * configs the main screen loads at start). Plain and in memory: goods, each user's currencies, bag, sign-in days
 * and task states; the rank lists are sorted from the users' own data. Every answer is computed from what is sent.
 * Also the pay list (paying itself goes through the ozsdk and payment SDK), gold-diamond conversions, the daily
 * activity boxes and the invite codes (kept in memory, each rewarded once).
 */
public class ShopRoutes {

    /** A good: id, name, type, filter ("d" gold diamonds, "b" bind diamonds), prices (-1: no rebate), gold it gives when used. */
    public static class Good {
        final int id;
        final String name;
        final int type;
        final String filter;
        final int diamond;
        final int bindDiamond;
        final int rebateDiamond;
        final int rebateBindDiamond;
        final int useGold;

        Good(int id, String name, int type, String filter, int diamond, int bindDiamond, int rebateDiamond, int rebateBindDiamond, int useGold) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.filter = filter;
            this.diamond = diamond;
            this.bindDiamond = bindDiamond;
            this.rebateDiamond = rebateDiamond;
            this.rebateBindDiamond = rebateBindDiamond;
            this.useGold = useGold;
        }
    }

    /** 余额不足 */
    public static final int NOT_ENOUGH = 8002;

    /** The seven days of sign-in rewards: day 1..7 */
    private static final String[] SIGN_REWARDS = {"bd,10", "bd,20", "bd,30", "bd,40", "bd,50", "bd,60", "bd,100"};

    /** The daily tasks: id, name, what, target, rewards ("active,N#bd,M") */
    private static final Object[][] TASKS = {
            {1, "每日登录", "Login", 1, "active,30#bd,10"},
            {2, "玩一局游戏", "Play", 3, "active,30#bd,20"},
            {3, "赢一局游戏", "Win", 1, "active,30"},
    };

    /** The activity boxes: active needed, rewards */
    private static final Object[][] BOXES = {{30, "bd,10"}, {60, "bd,20"}, {90, "bd,30"}, {120, "bd,40"}, {150, "bd,50"}};

    /** The pay items: id, amount (元), gold diamonds, bind diamonds given with it */
    private static final int[][] PAY_ITEMS = {{1, 6, 60, 60}, {2, 30, 300, 0}, {3, 98, 980, 0}};

    /** 金钻兑换：1 金钻换 10 银钻或 100 金币 */
    private static final int TO_BIND = 10;
    static final int TO_GOLD = 100;

    private Users users;
    public final Map<Integer, Good> goods = new LinkedHashMap<>();
    /** 邀请码 -> its rewards ("bd,N"); a code is rewarded once */
    public final Map<String, String> inviteCodes = new LinkedHashMap<>();
    private final Set<String> usedCodes = new HashSet<>();

    public ShopRoutes() {
        goods.put(6, new Good(6, "加时卡", 1, "db", 20, 200, -1, -1, 0));
        goods.put(7, new Good(7, "金币卡", 1, "d", 10, 0, 8, -1, 100));
        goods.put(TeamRoutes.RENAME_CARD, new Good(TeamRoutes.RENAME_CARD, "战队改名卡", 2, "d", 100, 0, -1, -1, 0));
    }

    /** The user of this uid, made on first sight (the login made it on the real server), with its daily tasks. */
    public Users.User user(String uid) {
        Users.User u = users.user(uid);
        synchronized (u) {
            if (u.tasks.isEmpty()) {
                for (Object[] t : TASKS) {
                    u.tasks.put((Integer) t[0], "Undone");
                }
            }
        }
        return u;
    }

    public ShopRoutes register(GameServer server) {
        users = server.users;
        server.route("wwk_user_currency", p -> {
            Users.User u = user(p.get("uid"));
            return ok(map("diamondnum", u.diamond, "binddiamondnum", u.bindDiamond, "goldnum", u.gold, "teamCoin", u.teamCoin));
        });
        // 配置：全部商品（签到、任务奖励的图标和名字）、头像框、段位、天梯赛季
        server.route("wwk_all_shop_list", p -> {
            List<Object> list = new ArrayList<>();
            for (Good g : goods.values()) {
                list.add(map("id", g.id, "name", g.name, "icon", ""));
            }
            return ok(list);
        });
        server.route("wwk_get_duanweipeizhi", p -> ok(map("gradeMap", RankRoutes.grades())));
        // the grades from the highest: the ladder board opens on the last one, 青铜, which holds every player
        server.route("wwk_get_tianti_rank_cfg", p -> {
            List<Integer> grades = new ArrayList<>(RankRoutes.grades().keySet());
            Collections.reverse(grades);
            return ok(map("contestList", Collections.singletonList(map("id", 1, "name", LadderServer.SEASON_NAME)), "gradeList", grades));
        });

        // 商店
        server.route("wwk_shop_list", p -> ok(goodList("")));
        server.route("wwk_buy_good", p -> buy(p, false));
        // 银钻商品与银钻购买
        server.route("wwk_shop_bind_list", p -> ok(goodList("b")));
        server.route("wwk_buy_good_bind", p -> buy(p, true));
        // 充值列表（支付本身经 ozsdk 与支付 SDK）、金钻兑换银钻或金币
        server.route("wwk_get_pay_list", p -> {
            Users.User u = user(p.get("clientId"));
            List<Object> list = new ArrayList<>();
            for (int[] item : PAY_ITEMS) {
                list.add(map("id", item[0], "amount", item[1], "diamond", item[2], "giftDiamond", item[3], "isfirst", u.paid ? 0 : 1));
            }
            return ok(list);
        });
        server.route("wwk_jin_to_yin", p -> convert(p, false));
        server.route("wwk_jin_to_bi", p -> convert(p, true));

        // 背包
        server.route("wwk_bag_list", p -> {
            Users.User u = user(p.get("uid"));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : u.bag.entrySet()) {
                Good g = goods.get(e.getKey());
                list.add(map("gid", g.id, "name", g.name, "desc", g.name, "icon", "", "type", g.type, "subType", 1,
                        "num", e.getValue(), "diamond", g.useGold / 10));
            }
            return ok(map("packagelist", list));
        });
        server.route("wwk_bag_use_item", p -> {
            Users.User u = user(p.get("uid"));
            int gid = Integer.parseInt(p.get("gid"));
            int num = Integer.parseInt(p.get("num"));
            Integer have = u.bag.get(gid);
            if (have == null || have < num || goods.get(gid).type != 1) {
                return map("ok", false, "reason", "道具不足");
            }
            put(u.bag, gid, have - num);
            u.gold += (long) goods.get(gid).useGold * num;
            return map("ok", true);
        });

        // 每日任务
        server.route("wwk_day_task", p -> {
            Users.User u = user(p.get("uid"));
            List<Object> tasks = new ArrayList<>();
            for (Object[] t : TASKS) {
                String state = u.tasks.get(t[0]);
                tasks.add(map("id", t[0], "name", t[1], "desc", t[1], "what", t[2], "state", state, "rewards", t[4],
                        "finishTimes", "Undone".equals(state) ? 0 : t[3], "targetCount", t[3]));
            }
            List<Object> boxes = new ArrayList<>();
            for (Object[] b : BOXES) {
                boxes.add(map("activeNum", b[0], "rewards", b[1], "state", u.boxes.contains(b[0]) ? "Finished" : "Undone"));
            }
            return ok(map("userActiveNum", u.active, "task", tasks, "activeList", boxes));
        });
        server.route("wwk_day_get_task_award", p -> {
            Users.User u = user(p.get("uid"));
            int id = Integer.parseInt(p.get("taskId"));
            if (!"Finished".equals(u.tasks.get(id))) {
                return map("ok", false, "reason", "任务未完成");
            }
            u.tasks.put(id, "Commited");
            reward(u, rewardsOf(id));
            return map("ok", true);
        });
        // 活跃宝箱：活跃度够且今天未领
        server.route("wwk_day_get_active_award", p -> {
            Users.User u = user(p.get("uid"));
            int need = Integer.parseInt(p.get("activeNum"));
            String rewards = boxRewards(need);
            if (rewards == null || u.active < need) {
                return map("ok", false, "reason", "活跃度不足");
            }
            if (!u.boxes.add(need)) {
                return map("ok", false, "reason", "今天已经领取过了");
            }
            reward(u, rewards);
            return map("ok", true);
        });
        // 首页任务红点：有完成未领的任务或可开的宝箱
        server.route("wwk_day_check_task", p -> {
            Users.User u = user(p.get("uid"));
            boolean isover = u.tasks.containsValue("Finished");
            for (Object[] b : BOXES) {
                isover |= u.active >= (Integer) b[0] && !u.boxes.contains(b[0]);
            }
            return ok(map("isover", isover));
        });

        // 邀请码：未用过的码奖励一次；status 200 成功，0 无此码，-1 已用过
        server.route("wwk_yaoqingma", p -> {
            String code = p.get("code");
            String rewards = inviteCodes.get(code);
            if (rewards == null) {
                return ok(map("status", "0"));
            }
            if (!usedCodes.add(code)) {
                return ok(map("status", "-1"));
            }
            reward(user(p.get("uid")), rewards);
            return ok(map("status", "200", "rewards", rewards));
        });

        // 每日签到
        server.route("wwk_get_sign_detail", p -> {
            Users.User u = user(p.get("uid"));
            List<Object> config = new ArrayList<>();
            for (int i = 0; i < SIGN_REWARDS.length; i++) {
                config.add(map("day", i + 1, "rewards", SIGN_REWARDS[i], "desc", "银钻x" + SIGN_REWARDS[i].split(",")[1]));
            }
            return ok(map("data", map("isSign", u.signedToday, "signNum", u.signNum, "signConfig", config)));
        });
        server.route("wwk_get_sign", p -> {
            Users.User u = user(p.get("uid"));
            if (u.signedToday) {
                return ok(map("data", map("signResult", 2)));
            }
            String reward = SIGN_REWARDS[u.signNum % SIGN_REWARDS.length];
            u.signNum++;
            u.signedToday = true;
            u.bindDiamond += Integer.parseInt(reward.split(",")[1]);
            return ok(map("data", map("signResult", 1, "signAward", map("rewards", reward, "desc", "银钻x" + reward.split(",")[1]))));
        });

        return this;
    }

    /** The goods whose filter has this letter ("": all), as the shop lists them. */
    private List<Object> goodList(String filter) {
        List<Object> list = new ArrayList<>();
        for (Good g : goods.values()) {
            if (g.filter.contains(filter)) {
                list.add(map("id", g.id, "name", g.name, "description", g.name, "icon", "", "iconBig", "", "type", g.type,
                        "subType", 1, "filter", g.filter, "diamand", g.diamond, "bindDiamand", g.bindDiamond,
                        "rebateGold", -1, "rebateDiamand", g.rebateDiamond, "rebateDindDiamand", g.rebateBindDiamond,
                        "rebatedesc", g.rebateDiamond >= 0 ? "8折" : ""));
            }
        }
        return list;
    }

    /** 金钻购买（bind: 银钻购买），按折扣价（有则用） */
    private Object buy(Map<String, String> p, boolean bind) {
        Users.User u = user(p.get("clientId"));
        Good g = goods.get(Integer.parseInt(p.get("gid")));
        int num = Integer.parseInt(p.get("num"));
        if (g == null || num < 1 || !g.filter.contains(bind ? "b" : "d")) {
            return map("ok", false, "reason", "商品不可购买");
        }
        long cost = (long) num * (bind ? (g.rebateBindDiamond >= 0 ? g.rebateBindDiamond : g.bindDiamond)
                : (g.rebateDiamond >= 0 ? g.rebateDiamond : g.diamond));
        if (cost > (bind ? u.bindDiamond : u.diamond)) {
            return map("ok", false, "error", NOT_ENOUGH, "reason", bind ? "银钻不足" : "余额不足");
        }
        if (bind) {
            u.bindDiamond -= cost;
        } else {
            u.diamond -= cost;
        }
        Integer have = u.bag.get(g.id);
        put(u.bag, g.id, (have == null ? 0 : have) + num);
        return map("ok", true);
    }

    /** 金钻兑换：times 份，每份 num 金钻，换成金币（toGold）或银钻 */
    private Object convert(Map<String, String> p, boolean toGold) {
        Users.User u = user(p.get("clientId"));
        long cost = Long.parseLong(p.get("times")) * Long.parseLong(p.get("num"));
        if (cost < 1) {
            return map("ok", false, "reason", "兑换数量有误");
        }
        if (cost > u.diamond) {
            return map("ok", false, "error", NOT_ENOUGH, "reason", "余额不足");
        }
        u.diamond -= cost;
        if (toGold) {
            u.gold += cost * TO_GOLD;
        } else {
            u.bindDiamond += cost * TO_BIND;
        }
        return map("ok", true);
    }

    /** Adds rewards ("active,N#bd,M") to the user. */
    private static void reward(Users.User u, String rewards) {
        for (String reward : rewards.split("#")) {
            String[] r = reward.split(",");
            if ("active".equals(r[0])) {
                u.active += Integer.parseInt(r[1]);
            } else if ("bd".equals(r[0])) {
                u.bindDiamond += Integer.parseInt(r[1]);
            }
        }
    }

    /** The rewards of the box that needs this activity, or null. */
    private static String boxRewards(int active) {
        for (Object[] b : BOXES) {
            if ((Integer) b[0] == active) {
                return (String) b[1];
            }
        }
        return null;
    }

    private static void put(Map<Integer, Integer> bag, int gid, int num) {
        if (num > 0) {
            bag.put(gid, num);
        } else {
            bag.remove(gid);
        }
    }

    private static String rewardsOf(int taskId) {
        for (Object[] t : TASKS) {
            if ((Integer) t[0] == taskId) {
                return (String) t[4];
            }
        }
        return "";
    }
}
