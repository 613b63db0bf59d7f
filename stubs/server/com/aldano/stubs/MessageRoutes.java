package com.aldano.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the official assistant's messages (官方助手) of the game's HTTP API: the messages it keeps for each
 * user until the app sets them read (wwk_get_unread_msglist, wwk_set_read_msglist, MainActivity), in the shape of
 * the app's ChatMessageBean (UnReadMsgBean). Plain and in memory.
 */
public class MessageRoutes {

    /** The official assistant's uid, as the app's own welcome message names it. */
    public static final String ASSISTANT = "1000000";
    /** uid -> the messages not yet read, oldest first. */
    public final Map<String, List<Map<String, Object>>> unread = new HashMap<>();
    private long nextMsgId = 1;

    public static MessageRoutes register(GameServer server) {
        MessageRoutes m = new MessageRoutes();
        server.route("wwk_get_unread_msglist", m::unreadList)
                .route("wwk_set_read_msglist", m::setRead);
        return m;
    }

    /** The official assistant writes to the user. */
    public synchronized void send(String uid, String msg) {
        unread(uid).add(map("uid", ASSISTANT, "msgId", String.valueOf(nextMsgId++), "msgType", 0, "msg", msg,
                "nickName", "官方助手", "relation", 4, "sendtime", System.currentTimeMillis() / 1000));
    }

    private List<Map<String, Object>> unread(String uid) {
        if (uid == null) {
            throw new IllegalArgumentException("no uid");
        }
        return unread.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private synchronized Object unreadList(Map<String, String> p) {
        return map("ok", true, "result", map("list", new ArrayList<>(unread(p.get("clientId")))));
    }

    private synchronized Object setRead(Map<String, String> p) {
        List<String> read = Arrays.asList(String.valueOf(p.get("msgIds")).split(","));
        unread(p.get("clientId")).removeIf(m -> read.contains(m.get("msgId")));
        return map("ok", true);
    }
}
