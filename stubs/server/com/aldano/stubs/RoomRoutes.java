package com.aldano.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game rooms of the game's HTTP API, served on a GameServer: creating a room
 * (wwk_creat_gameroom), the room list of a room type (get_game_room_url), finding a room by number
 * (wwk_search_room), quick match (wwk_get_fastmatch_room), the ticket to enter a room
 * (wwk_enter_room), which hands out the game socket's address, the rooms of a type and mode
 * (get_game_room_mode), the owner's disbanding (wwk_jiesan_room) and new password (wwk_room_change_password).
 * Plain and in memory: rooms are made from what is sent, kept in the shared Users and looked up by their
 * number; each ticket records the room its user entered. A room is listed as the game socket has it now (players
 * seated, watchers, a game running), and so are the socket's games of the type that were not opened here (the
 * ladder's); a disbanded room is closed on the socket too.
 */
public class RoomRoutes {

    private static final int PAGE_SIZE = 10;

    /** roomId -> room, kept in the shared Users. */
    private Map<String, Map<String, Object>> rooms;
    /** The shared users: the room each got a ticket for (Users.User.room). */
    private Users users;
    /** The game socket: its address is handed out with each ticket; its rooms say who is in them now. */
    private final GameSocketServer game;
    private int nextRoomId = 10001;

    public RoomRoutes(GameSocketServer game) {
        this.game = game;
    }

    public RoomRoutes register(GameServer server) {
        users = server.users;
        rooms = users.rooms;
        server.route("wwk_creat_gameroom", this::create)
                .route("get_game_room_url", this::list)
                .route("wwk_search_room", this::search)
                .route("wwk_get_fastmatch_room", this::quickMatch)
                .route("wwk_enter_room", this::enter)
                .route("get_game_room_mode", this::list)
                .route("wwk_jiesan_room", p -> {
                    synchronized (this) {
                        boolean found = rooms.remove(p.get("roomId")) != null;
                        if (found) {
                            game.disband(p.get("roomId"));
                        }
                        return GameServer.map("ok", found, "reason", "房间不存在");
                    }
                })
                .route("wwk_room_change_password", p -> {
                    synchronized (this) {
                        Map<String, Object> room = rooms.get(p.get("roomId"));
                        if (room != null) {
                            room.put("password", p.getOrDefault("password", ""));
                        }
                        return GameServer.map("ok", room != null, "reason", "房间不存在");
                    }
                });
        return this;
    }

    /** A room someone else has opened; returns its number. */
    public String add(String roomName, String password, String subType, String mode, long gold) {
        Map<String, String> p = new HashMap<>();
        p.put("roomName", roomName);
        p.put("password", password);
        p.put("subType", subType);
        p.put("mode", mode);
        p.put("money", String.valueOf(gold));
        return (String) newRoom(p).get("roomId");
    }

    /** The room of this number, or null. */
    public synchronized Map<String, Object> room(String roomId) {
        return rooms.get(roomId);
    }

    /** A new room from the owner's request; answers {"result":{"room":{...}}}. */
    private Object create(Map<String, String> p) {
        return GameServer.map("ok", true, "result", GameServer.map("room", newRoom(p)));
    }

    private synchronized Map<String, Object> newRoom(Map<String, String> p) {
        String mode = p.get("mode");
        String roomId = String.valueOf(nextRoomId++);
        // a gold room's start costs its type's gold (LoginRoutes' configs), a custom one's the owner's figure
        long gold = "RoomType_Vip_Custom".equals(p.get("subType")) ? Long.parseLong(p.getOrDefault("money", "0"))
                : LoginRoutes.goldNeeded(p.get("subType"));
        Map<String, Object> room = GameServer.map("roomId", roomId, "roomName", p.get("roomName"),
                "roomOwner", p.get("roomOwner"), "ownerNick", p.get("ownerNick"), "ownerHead", p.get("ownerHead"),
                "password", p.getOrDefault("password", ""), "mode", mode,
                "roomSubType", p.get("subType"), "gold", gold,
                "roomFullCount", "RoomMode_Six".equals(mode) ? 6 : "RoomMode_Nine".equals(mode) ? 9 : 12,
                "currentCount", 0, "gamestate", 1);
        rooms.put(roomId, room);
        return room;
    }

    /** A user who got a ticket to this room on a client of their own (not the one under test). */
    public synchronized RoomRoutes seat(String clientId, String roomId) {
        users.user(clientId).room = roomId;
        return this;
    }

    /** The room its user last entered (got a ticket for), or null. */
    public synchronized Map<String, Object> roomOf(String clientId) {
        String roomId = users.user(clientId).room;
        return roomId == null ? null : rooms.get(roomId);
    }

    /** The rooms of one type (and of one mode, if sent) as they are now, a page at a time; page -1 is every one of them. */
    private synchronized Object list(Map<String, String> p) {
        List<Map<String, Object>> ofType = new ArrayList<>();
        for (Map<String, Object> room : rooms.values()) {
            if (room.get("roomSubType").equals(p.get("subType"))) {
                ofType.add(now(room));
            }
        }
        for (Map<String, Object> running : game.roomsOf(p.get("subType"))) {
            if (!rooms.containsKey(running.get("roomId"))) {
                ofType.add(running);
            }
        }
        ofType.removeIf(room -> p.get("mode") != null && !room.get("mode").equals(p.get("mode")));
        int page = Integer.parseInt(p.get("page"));
        if (page >= 0) {
            ofType = ofType.subList(Math.min(page * PAGE_SIZE, ofType.size()),
                    Math.min((page + 1) * PAGE_SIZE, ofType.size()));
        }
        return GameServer.map("ok", true, "result", ofType);
    }

    /** The room whose number is the key word (an empty list when there is none). */
    private synchronized Object search(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Object> room = find(p.get("keyWord"), p.get("subType"));
        if (room != null) {
            found.add(room);
        }
        return GameServer.map("ok", true, "result", found);
    }

    /** The first room of the type without a password. */
    private synchronized Object quickMatch(Map<String, String> p) {
        for (Map<String, Object> room : rooms.values()) {
            Map<String, Object> now = now(room); // a seat free and no game under way
            if (room.get("roomSubType").equals(p.get("subType")) && "".equals(room.get("password"))
                    && (Integer) now.get("gamestate") == 0 && (Integer) now.get("currentCount") < (Integer) room.get("roomFullCount")) {
                return GameServer.map("ok", true, "result", GameServer.map("roomId", room.get("roomId"),
                        "pass", "", "subType", room.get("roomSubType"), "mode", room.get("mode")));
            }
        }
        return GameServer.map("ok", false, "error", 7011, "reason", "当前没有可以进入的房间");
    }

    /** The ticket to a room: the game socket's address and a match token, if the room and password hold. */
    private synchronized Object enter(Map<String, String> p) {
        Map<String, Object> room = find(p.get("roomId"), p.get("subType"));
        if (room == null) {
            return GameServer.map("ok", false, "error", 7009, "reason", "房间不存在");
        }
        if (!room.get("password").equals(p.getOrDefault("pass", ""))) {
            return GameServer.map("ok", false, "error", 7009, "reason", "房间密码错误");
        }
        seat(p.get("clientId"), (String) room.get("roomId"));
        return GameServer.map("ok", true, "result", GameServer.map("ip", game.getHost(), "port", String.valueOf(game.getPort()),
                "matchToken", "match-" + room.get("roomId") + "-" + p.get("clientId"), "roomId", room.get("roomId"),
                "pass", room.get("password"), "subType", room.get("roomSubType"), "mode", room.get("mode")));
    }

    /** A room opened here with its players seated, watchers and state as the game socket has them now. */
    private Map<String, Object> now(Map<String, Object> room) {
        Map<String, Object> now = new HashMap<>(room);
        now.putAll(game.listed((String) room.get("roomId"), (String) room.get("roomSubType")));
        return now;
    }

    /** The room of this number as it is now: one opened here, else a game of the type the game socket runs; or null. */
    private Map<String, Object> find(String roomId, String subType) {
        if (rooms.containsKey(roomId)) {
            return now(rooms.get(roomId));
        }
        for (Map<String, Object> running : game.roomsOf(subType)) {
            if (running.get("roomId").equals(roomId)) {
                return running;
            }
        }
        return null;
    }
}
