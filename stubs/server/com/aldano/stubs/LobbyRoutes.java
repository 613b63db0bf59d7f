package com.aldano.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the gift list and the room invitations of the game's HTTP API, served on a GameServer: the gifts and
 * prices (wwk_all_gift_list); an invitation to the inviter's room, pushed through the PushServer to destId as a
 * msgType-5 message (wwk_yaoqing) or to every other member of the inviter's team (wwk_team_yaoqing); a refusal,
 * pushed back to the inviter as a msgType-6 message (wwk_jujue). Plain and in memory: the gifts kept here, the users
 * and teams of Users, the room each user last entered as RoomRoutes recorded it.
 */
public class LobbyRoutes {

    /** The gifts (gid, gname, gprice, icon, gtype 1: bought with diamonds), in the order shown. */
    public final List<Map<String, Object>> gifts = new ArrayList<>();
    private final Users users;
    private final RoomRoutes rooms;
    private final PushServer push;

    public LobbyRoutes(Users users, RoomRoutes rooms, PushServer push) {
        this.users = users;
        this.rooms = rooms;
        this.push = push;
        gifts.add(map("gid", 1, "gname", "鲜花", "gprice", 1, "icon", "", "gtype", 1));
        gifts.add(map("gid", 2, "gname", "鸡蛋", "gprice", 1, "icon", "", "gtype", 1));
        gifts.add(map("gid", 3, "gname", "跑车", "gprice", 100, "icon", "", "gtype", 1));
    }

    public LobbyRoutes register(GameServer server) {
        server.route("wwk_all_gift_list", p -> map("ok", true, "result", map("giftList", gifts)))
                .route("wwk_yaoqing", p -> invite(p.get("clientId"), p.get("destId"), Integer.parseInt(p.getOrDefault("relation", "0"))))
                .route("wwk_team_yaoqing", this::inviteTeam)
                .route("wwk_jujue", p -> {
                    push.deliver(p.get("destId"), message(users.user(p.get("clientId")), 6, p.get("msg"), 0));
                    return map("ok", true);
                });
        return this;
    }

    private Object inviteTeam(Map<String, String> p) {
        TeamRoutes.Team team = users.teamOf(p.get("uid"));
        if (team == null) {
            return map("ok", false, "reason", "您还没有战队");
        }
        for (String member : team.members.keySet()) {
            if (!member.equals(p.get("uid"))) {
                invite(p.get("uid"), member, 4);
            }
        }
        return map("ok", true);
    }

    /** The inviter's room, pushed to the invited user; relation as the inviter's list gives it (1 fans, 2 follows, 4 team). */
    private Object invite(String from, String to, int relation) {
        Map<String, Object> room = rooms.roomOf(from);
        if (room == null) {
            return map("ok", false, "reason", "您不在房间中");
        }
        Users.User inviter = users.user(from);
        Map<String, Object> body = message(inviter, 5, inviter.nickname + "邀请您进入" + room.get("roomId") + "号房", relation);
        body.put("invitationDesc", map("roomId", room.get("roomId"), "pass", room.get("password"),
                "subType", room.get("roomSubType"), "mode", room.get("mode"), "roomHeadic", room.get("ownerHead")));
        push.deliver(to, body);
        return map("ok", true);
    }

    /** A push message from this user, with what the invitation dialog shows of them. */
    private Map<String, Object> message(Users.User u, int msgType, String msg, int relation) {
        TeamRoutes.Team team = users.teamOf(u.uid);
        return map("uid", u.uid, "msgType", msgType, "msg", msg, "nickName", u.nickname, "headimage", u.headpic,
                "gender", u.gender, "level", u.lv, "integral", u.integral, "relation", relation,
                "teamShortName", team == null ? "" : team.shortName);
    }
}
