package com.aldano.stubs;

import java.util.Map;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the user part of the game's HTTP API, registered by GameServer itself: the user centre
 * (wwk_get_usercenter) of the asker or of viewuid, with the profile, currencies, follows and fans, team and
 * record, and the room of the user's unfinished game (wwk_get_last_room), all from the one user state (Users) that the other routes change.
 */
public class UserRoutes {

    private final Users users;

    public UserRoutes(Users users) {
        this.users = users;
    }

    public UserRoutes register(GameServer server) {
        server.route("wwk_get_usercenter", this::userCenter);
        // 未结算的房间：用户还在其中的游戏
        server.route("wwk_get_last_room", p -> {
            Map<String, Object> room = users.user(p.get("uid")).lastRoom;
            return map("ok", true, "result", room == null ? map() : room);
        });
        return this;
    }

    private Object userCenter(Map<String, String> p) {
        String asker = p.get("uid");
        Users.User u = users.user(viewed(p));
        return map("ok", true, "result", map("center", center(u, asker),
                "record", map("victorynum", u.victorynum, "defeatnum", u.defeatnum)));
    }

    /** The user a request asks about: viewuid, or the asker (uid). */
    public static String viewed(Map<String, String> p) {
        String viewuid = p.get("viewuid");
        return viewuid == null || viewuid.isEmpty() ? p.get("uid") : viewuid;
    }

    /** The user as the centre and the user box show it, seen by the asker. */
    public Map<String, Object> center(Users.User u, String asker) {
        TeamRoutes.Team team = users.teamOf(u.uid);
        return map("uid", u.uid, "nickname", u.nickname, "gender", u.gender, "city", u.city, "signature", u.signature,
                "birthday", u.birthday, "seat", u.seat, "headpic", u.headpic, "headpicthumb", u.headpic,
                "background", u.background, "album", u.album, "lv", u.lv, "exp", u.exp,
                "diamond", u.diamond, "binddiamond", u.bindDiamond, "goldnum", u.gold, "integral", u.integral,
                "victorynum", u.victorynum, "defeatnum", u.defeatnum,
                "relation", users.relation(asker, u.uid), "followsTotal", u.follows.size(),
                "fansTotal", users.fans(u.uid).size(), "hasTeam", team != null,
                "teamId", team == null ? "" : String.valueOf(team.teamId),
                "teamShortName", team == null ? "" : team.shortName,
                "headbox", u.headbox, "creditIntegral", u.credit, "creditIntegralDesc", creditDesc(u.credit),
                "charmNum", u.charm(null, 0), "crownlv", users.crownLevel(u.uid));
    }

    /** The credit's (信誉积分) description: the bars the app's refusals name (70: 进阶场, 85: ladder). */
    private static String creditDesc(int credit) {
        return credit < 70 ? "信誉积分不足70，暂时无法进入进阶场"
                : credit < 85 ? "信誉积分不足85，暂时无法进行天梯匹配" : "信誉良好";
    }
}
