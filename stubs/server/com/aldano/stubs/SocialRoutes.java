package com.aldano.stubs;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.aldano.stubs.GameServer.map;

/**
 * Stand-in for the social part of the game's HTTP API: follow/unfollow, the follow and fans lists, the user boxes and
 * user centers (with the relation between the asker and the user), the profile update, and the feed (动态):
 * publish, a user's posts, the posts of the users one follows, a post's details and its comments. Plain and in
 * memory: it keeps users, follows, posts and comments and answers from what it is sent, in the shapes of the
 * app's beans (MyFollowBean, MyFansBean, UserInfoBox, CenterBaseResult, FeedResult, FeedDetailResult, FeedCommentResult).
 */
public class SocialRoutes {

    private static final int PAGE_SIZE = 20;

    public static class User {
        public final String uid;
        public final String token = UUID.randomUUID().toString();
        public String nickname;
        public int gender;
        public String city = "";
        public String signature = "";
        public String birthday = "";
        public String seat = "";
        public String headpic = "";
        public String background = "";
        public String album = "";
        public int lv = 1;

        User(String uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    public static class Post {
        public final long fid;
        public final String uid;
        public final String content;
        public final String imgs;
        public final String city;
        public final long createAt = System.currentTimeMillis() / 1000;
        public final List<Comment> comments = new ArrayList<>();

        Post(long fid, String uid, String content, String imgs, String city) {
            this.fid = fid;
            this.uid = uid;
            this.content = content;
            this.imgs = imgs;
            this.city = city;
        }
    }

    public static class Comment {
        public final long replyid;
        public final String uid;
        public final String content;
        public final long createAt = System.currentTimeMillis() / 1000;

        Comment(long replyid, String uid, String content) {
            this.replyid = replyid;
            this.uid = uid;
            this.content = content;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    /** uid -> the uids that user follows, in the order followed. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** Newest first. */
    public final List<Post> posts = new ArrayList<>();
    private long nextUid = 100001;
    private long nextId = 1;

    public static SocialRoutes register(GameServer server) {
        SocialRoutes s = new SocialRoutes();
        server.route("wwk_user_follow", s::follow)
                .route("wwk_follow_list", s::followList)
                .route("wwk_fans_list", s::fansList)
                .route("wwk_user_getuserinfobox", s::userBox)
                .route("wwk_get_usercenter", s::userCenter)
                .route("wwk_userinfo_update", s::update)
                .route("wwk_get_user_background", s::photos)
                .route("wwk_get_feedsend", s::publish)
                .route("wwk_get_feedlist", s::feedList)
                .route("wwk_get_feedfollowlist", s::followFeedList)
                .route("wwk_get_feeddetail", s::feedDetail)
                .route("wwk_get_feedcommentlist", s::commentList)
                .route("wwk_get_feencomment", s::comment);
        return s;
    }

    public synchronized User addUser(String nickname) {
        User u = new User(String.valueOf(nextUid++), nickname);
        users.put(u.uid, u);
        follows.put(u.uid, new LinkedHashSet<String>());
        return u;
    }

    /** Saves the user as logged in on this device, the way a login does. */
    public static void logIn(User u) {
        UserBase base = new UserBase();
        base.setUid(u.uid);
        base.setToken(u.token);
        base.setMatchToken(u.token);
        base.setNickname(u.nickname);
        base.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(base);
    }

    public synchronized Post addPost(User u, String content, String imgs) {
        Post p = new Post(nextId++, u.uid, content, imgs, u.city);
        posts.add(0, p);
        return p;
    }

    /** 0 none, 1 the user follows the asker, 2 the asker follows the user, 3 both. */
    private int relation(String asker, String uid) {
        boolean mine = follows.get(asker) != null && follows.get(asker).contains(uid);
        boolean theirs = follows.get(uid) != null && follows.get(uid).contains(asker);
        return mine && theirs ? 3 : mine ? 2 : theirs ? 1 : 0;
    }

    private User user(String uid) {
        User u = users.get(uid);
        if (u == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        return u;
    }

    private static Object refuse(String reason) {
        return map("ok", false, "reason", reason);
    }

    private static Object result(Object result) {
        return map("ok", true, "result", result);
    }

    private synchronized Object follow(Map<String, String> p) {
        User me = user(p.get("clientId"));
        User dest = user(p.get("destId"));
        if (me == dest) {
            return refuse("不能关注自己");
        }
        if ("on".equals(p.get("type"))) {
            follows.get(me.uid).add(dest.uid);
        } else {
            follows.get(me.uid).remove(dest.uid);
        }
        return map("ok", true);
    }

    private synchronized Object followList(Map<String, String> p) {
        return result(map("follows", people(follows.get(user(p.get("clientId")).uid), p)));
    }

    private synchronized Object fansList(Map<String, String> p) {
        String me = user(p.get("clientId")).uid;
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> f : follows.entrySet()) {
            if (f.getValue().contains(me)) {
                fans.add(f.getKey());
            }
        }
        return result(map("fans", people(fans, p)));
    }

    /** One page (from 1) of the users, as the follow and fans lists show them. */
    private List<Object> people(Collection<String> uids, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (String uid : page(new ArrayList<>(uids), Integer.parseInt(p.get("page")) - 1)) {
            User u = users.get(uid);
            list.add(map("uid", u.uid, "id", u.uid, "nickname", u.nickname, "headpic", u.headpic,
                    "headpicthumb", u.headpic, "city", u.city, "level", String.valueOf(u.lv), "gender", u.gender));
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private Map<String, Object> profile(User u, String asker) {
        return map("uid", u.uid, "nickname", u.nickname, "gender", u.gender, "city", u.city, "signature", u.signature,
                "birthday", u.birthday, "seat", u.seat, "headpic", u.headpic, "headpicthumb", u.headpic,
                "background", u.background, "album", u.album, "lv", u.lv, "relation", relation(asker, u.uid),
                "followsTotal", follows.get(u.uid).size(), "fansTotal", fans(u.uid));
    }

    private int fans(String uid) {
        int n = 0;
        for (Set<String> f : follows.values()) {
            n += f.contains(uid) ? 1 : 0;
        }
        return n;
    }

    private synchronized Object userBox(Map<String, String> p) {
        return result(map("user", profile(user(p.get("viewId")), user(p.get("uid")).uid)));
    }

    private synchronized Object userCenter(Map<String, String> p) {
        String asker = user(p.get("uid")).uid;
        String view = p.containsKey("viewuid") ? p.get("viewuid") : asker;
        return result(map("center", profile(user(view), asker)));
    }

    private synchronized Object update(Map<String, String> p) {
        User u = user(p.get("uid"));
        if (p.get("nickname") == null || p.get("nickname").isEmpty()) {
            return refuse("昵称不能为空");
        }
        u.nickname = p.get("nickname");
        u.gender = Integer.parseInt(p.get("gender"));
        u.city = p.get("city");
        u.signature = p.get("signature");
        u.birthday = p.get("birthday");
        u.seat = p.get("seat");
        u.headpic = p.get("headpic");
        return map("ok", true);
    }

    private synchronized Object photos(Map<String, String> p) {
        User u = user(p.get("uid"));
        u.background = p.get("background");
        u.album = p.get("album");
        return map("ok", true);
    }

    private synchronized Object publish(Map<String, String> p) {
        User u = user(p.get("clientId"));
        Post post = new Post(nextId++, u.uid, p.get("content"), p.get("images"), p.get("city"));
        posts.add(0, post);
        return map("ok", true);
    }

    private Object feeds(List<Post> list, Map<String, String> p) {
        List<Object> feeds = new ArrayList<>();
        for (Post post : page(list, Integer.parseInt(p.get("page")))) {
            feeds.add(feed(post));
        }
        return result(map("feedlist", feeds));
    }

    private Map<String, Object> feed(Post post) {
        User u = users.get(post.uid);
        return map("fid", post.fid, "uid", Long.parseLong(u.uid), "nickname", u.nickname, "headpic", u.headpic,
                "city", post.city, "content", post.content, "imgs", post.imgs, "createAt", post.createAt,
                "islaud", 0, "laudnum", 0, "replynum", post.comments.size());
    }

    private synchronized Object feedList(Map<String, String> p) {
        user(p.get("clientId"));
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (post.uid.equals(p.get("viewId"))) {
                list.add(post);
            }
        }
        return feeds(list, p);
    }

    private synchronized Object followFeedList(Map<String, String> p) {
        Set<String> mine = follows.get(user(p.get("clientId")).uid);
        List<Post> list = new ArrayList<>();
        for (Post post : posts) {
            if (mine.contains(post.uid)) {
                list.add(post);
            }
        }
        return feeds(list, p);
    }

    private Post post(String fid) {
        for (Post post : posts) {
            if (String.valueOf(post.fid).equals(fid)) {
                return post;
            }
        }
        throw new IllegalArgumentException("动态已删除");
    }

    private synchronized Object feedDetail(Map<String, String> p) {
        user(p.get("clientId"));
        return result(map("feed", feed(post(p.get("fid")))));
    }

    private synchronized Object commentList(Map<String, String> p) {
        user(p.get("clientId"));
        List<Object> list = new ArrayList<>();
        for (Comment c : page(post(p.get("fid")).comments, Integer.parseInt(p.get("page")))) {
            User u = users.get(c.uid);
            list.add(map("replyid", c.replyid, "uid", Long.parseLong(u.uid), "fromNickName", u.nickname,
                    "fromHeedPic", u.headpic, "content", c.content, "createAt", c.createAt));
        }
        return result(map("replyList", list));
    }

    private synchronized Object comment(Map<String, String> p) {
        User u = user(p.get("clientId"));
        post(p.get("fid")).comments.add(new Comment(nextId++, u.uid, p.get("content")));
        return map("ok", true);
    }
}
