package com.aldano.stubs;

import com.aldano.werewolfkilled.value.WereWolfConstants;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the file upload of the game's HTTP API (wwk_upload_file, AbsPicActivity: avatars, profile photos,
 * feed pictures, team icons). Plain and in memory: it keeps each uploaded file's bytes, serves them back at
 * files/N on the same server, and answers that URL in the shape of AldanoAvatarResult (status "200", data.path).
 * At files/0 it serves a placeholder, the avatar of a new game user whose sign-in sends none (LoginRoutes): one solid
 * colour; each avatar frame's picture (ProfileRoutes) is a solid ring whose inside, where the avatar shows, stays clear.
 */
public class FileRoutes {

    /** Where the placeholder avatar is served. */
    public static final String PLACEHOLDER_AVATAR = "files/0";
    /** The placeholder pictures' size, in pixels. */
    public static final int PLACEHOLDER_SIZE = 64;
    /** The placeholder avatar: a PNG of one solid colour. */
    static final byte[] AVATAR_PNG = png(0xFF5C8FD6, 0);
    /** An avatar frame's placeholder: a solid ring round the avatar, which CircularAvatarView insets by an eighth. */
    static final byte[] FRAME_PNG = png(0xFFE0A030, PLACEHOLDER_SIZE * 3 / 8);

    /** A square PNG of one colour, clear within the given radius of its centre. */
    private static byte[] png(int argb, int clearRadius) {
        BufferedImage image = new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_ARGB);
        double c = (PLACEHOLDER_SIZE - 1) / 2.0;
        for (int x = 0; x < PLACEHOLDER_SIZE; x++) {
            for (int y = 0; y < PLACEHOLDER_SIZE; y++) {
                image.setRGB(x, y, Math.hypot(x - c, y - c) < clearRadius ? 0 : argb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The uploaded files, in the order they came: file N is served at files/N. */
    public final List<byte[]> files = new ArrayList<>();
    private final GameServer server;

    private FileRoutes(GameServer server) {
        this.server = server;
    }

    public static FileRoutes register(GameServer server) {
        FileRoutes f = new FileRoutes(server);
        server.route("wwk_upload_file", f::upload);
        server.route(PLACEHOLDER_AVATAR, p -> AVATAR_PNG);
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
