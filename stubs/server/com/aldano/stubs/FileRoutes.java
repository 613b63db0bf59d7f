package com.aldano.stubs;

import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the file upload of the game's HTTP API (wwk_upload_file, AbsPicActivity: avatars, profile photos,
 * feed pictures, team icons). Plain and in memory: it keeps each uploaded file's bytes, serves them back at
 * files/N on the same server, and answers that URL in the shape of AldanoAvatarResult (status "200", data.path).
 * At files/0 it serves a blank placeholder, the avatar of a new game user whose sign-in sends none (LoginRoutes); the
 * same is each avatar frame's picture (ProfileRoutes).
 */
public class FileRoutes {

    /** Where the blank placeholder avatar is served. */
    public static final String BLANK_AVATAR = "files/0";
    /** A blank 1x1 transparent PNG. */
    static final byte[] BLANK_PNG = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGNgAAIAAAUAAXpeqz8AAAAASUVORK5CYII=");

    /** The uploaded files, in the order they came: file N is served at files/N. */
    public final List<byte[]> files = new ArrayList<>();
    private final GameServer server;

    private FileRoutes(GameServer server) {
        this.server = server;
    }

    public static FileRoutes register(GameServer server) {
        FileRoutes f = new FileRoutes(server);
        server.route("wwk_upload_file", f::upload);
        server.route(BLANK_AVATAR, p -> BLANK_PNG);
        return f;
    }

    private synchronized Object upload(Map<String, String> p) throws Exception {
        if (p.get("file") == null) {
            return map("status", "400", "msg", "没有文件");
        }
        final byte[] bytes = Files.readAllBytes(Paths.get(p.get("file")));
        files.add(bytes);
        String path = "files/" + files.size();
        server.route(path, q -> bytes);
        return map("status", "200", "data", map("path", WereWolfConstants.url(path)));
    }
}
