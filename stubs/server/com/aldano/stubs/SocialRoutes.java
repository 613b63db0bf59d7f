package com.aldano.stubs;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.UserBase;
import com.aldano.werewolfkilled.bean.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.aldano.stubs.GameServer.map;
import static com.aldano.stubs.GameServer.ok;

/**
 * Stand-in for the social part of the game's HTTP API: follow/unfollow, the follow and fans lists, the friend search
 * (by nickname or uid), the user boxes (with the relation between the asker and the user), the profile update, and
 * the feed (动态): publish, a user's posts, the posts of the users one follows, a post's details and its comments,
 * likes, reports (kept), and deleting a post or a comment (by its owner). Plain and in
 * memory: it keeps posts and comments, the users and follows in the shared Users, and answers from what it is sent,
 * in the shapes of the app's beans (MyFollowBean, MyFansBean, UserInfoBox, FeedResult, FeedDetailResult, FeedCommentResult).
 */
public class SocialRoutes {

    private static final int PAGE_SIZE = 20;

    public static class Post {
        public final long fid;
        public final String uid;
        public final String content;
        public final String imgs;
        public final String city;
        public final long createAt = System.currentTimeMillis() / 1000;
        public final List<Comment> comments = new ArrayList<>();
        /** The uids that like this post. */
        public final Set<String> lauds = new LinkedHashSet<>();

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

        public Comment(long replyid, String uid, String content) {
            this.replyid = replyid;
            this.uid = uid;
            this.content = content;
        }
    }

    public final Users users;
    private final UserRoutes centre;
    /** Newest first. */
    public final List<Post> posts = new ArrayList<>();
    /** The reports received (wwk_get_feedjubao): each as sent, the reporter under clientId. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    private long nextId = 1;

    private SocialRoutes(Users users) {
        this.users = users;
        this.centre = new UserRoutes(users);
    }

    public static SocialRoutes register(GameServer server) {
        SocialRoutes s = new SocialRoutes(server.users);
        server.route("wwk_user_follow", s::follow)
                .route("wwk_follow_list", s::followList)
                .route("wwk_fans_list", s::fansList)
                .route("wwk_user_getuserinfobox", s::userBox)
                .route("wwk_userinfo_update", s::update)
                .route("wwk_get_user_background", s::photos)
                .route("wwk_get_feedsend", s::publish)
                .route("wwk_get_feedlist", s::feedList)
                .route("wwk_get_feedfollowlist", s::followFeedList)
                .route("wwk_get_feeddetail", s::feedDetail)
                .route("wwk_get_feedcommentlist", s::commentList)
                .route("wwk_get_feencomment", s::comment)
                .route("wwk_search_friends", s::search)
                .route("wwk_get_feedfaud", s::like)
                .route("wwk_get_feedjubao", s::report)
                .route("wwk_get_feeddelete", s::delete)
                .route("wwk_get_feedcommentdelete", s::deleteComment);
        return s;
    }

    public Users.User addUser(String nickname) {
        return users.add(nickname);
    }

    /** Saves the user as logged in on this device, the way a login does. */
    public static void logIn(Users.User u) {
        UserBase base = new UserBase();
        base.setUid(u.uid);
        base.setToken(u.token);
        base.setMatchToken(u.token);
        base.setNickname(u.nickname);
        base.setUserinfo(new UserInfo());
        WereWolfKilledApplication.setmUserBase(base);
    }

    public synchronized Post addPost(Users.User u, String content, String imgs) {
        Post p = new Post(nextId++, u.uid, content, imgs, u.city);
        posts.add(0, p);
        return p;
    }

    private Users.User user(String uid) {
        return users.get(uid);
    }

    private static Object refuse(String reason) {
        return map("ok", false, "reason", reason);
    }

    private synchronized Object follow(Map<String, String> p) {
        Users.User me = user(p.get("clientId"));
        Users.User dest = user(p.get("destId"));
        if (me == dest) {
            return refuse("不能关注自己");
        }
        if ("on".equals(p.get("type"))) {
            me.follows.add(dest.uid);
        } else {
            me.follows.remove(dest.uid);
        }
        return map("ok", true);
    }

    private synchronized Object followList(Map<String, String> p) {
        return ok(map("follows", people(user(p.get("clientId")).follows, Integer.parseInt(p.get("page")) - 1)));
    }

    private synchronized Object fansList(Map<String, String> p) {
        return ok(map("fans", people(users.fans(user(p.get("clientId")).uid), Integer.parseInt(p.get("page")) - 1)));
    }

    /** One page (from 0) of the users, as the follow and fans lists show them, with the room each is in (跟进游戏). */
    private List<Object> people(Collection<String> uids, int page) {
        List<Object> list = new ArrayList<>();
        for (String uid : page(new ArrayList<>(uids), page)) {
            Users.User u = users.get(uid);
            Map<String, Object> room = users.roomMap(uid);
            TeamRoutes.Team team = users.teamOf(uid);
            list.add(map("uid", u.uid, "id", u.uid, "nickname", u.nickname, "headpic", u.headpic,
                    "headpicthumb", u.headpic, "headbox", u.headbox, "city", u.city, "level", String.valueOf(u.lv),
                    "gender", u.gender, "crownlv", users.crownLevel(uid),
                    "teamShortName", team == null ? "" : team.shortName, "status", room == null ? 0 : 1, "roomMap", room));
        }
        return list;
    }

    /** The users whose nickname contains keyWord (type nick) or whose uid it is (type id), paged from 0. */
    private synchronized Object search(Map<String, String> p) {
        user(p.get("clientId"));
        String key = p.get("keyWord");
        List<String> found = new ArrayList<>();
        for (Users.User u : users.all()) {
            if ("id".equals(p.get("type")) ? u.uid.equals(key) : u.nickname.contains(key)) {
                found.add(u.uid);
            }
        }
        return ok(map("users", people(found, Integer.parseInt(p.get("page")))));
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), page * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** The player card: the user as the centre shows it, with the charm under the name the card reads. */
    private synchronized Object userBox(Map<String, String> p) {
        Users.User u = user(p.get("viewId"));
        Map<String, Object> box = centre.center(u, user(p.get("uid")).uid);
        box.put("charm", u.charm(null, 0));
        return ok(map("user", box));
    }

    private synchronized Object update(Map<String, String> p) {
        Users.User u = user(p.get("uid"));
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
        Users.User u = user(p.get("uid"));
        u.background = p.get("background");
        u.album = p.get("album");
        return map("ok", true);
    }

    private synchronized Object publish(Map<String, String> p) {
        Users.User u = user(p.get("clientId"));
        Post post = new Post(nextId++, u.uid, p.get("content"), p.get("images"), p.get("city"));
        posts.add(0, post);
        return map("ok", true);
    }

    private Object feeds(List<Post> list, Map<String, String> p) {
        List<Object> feeds = new ArrayList<>();
        for (Post post : page(list, Integer.parseInt(p.get("page")))) {
            feeds.add(feed(post, p.get("clientId")));
        }
        return ok(map("feedlist", feeds));
    }

    /** The post as the feed shows it to the asker. */
    private Map<String, Object> feed(Post post, String asker) {
        Users.User u = users.get(post.uid);
        return map("fid", post.fid, "uid", Long.parseLong(u.uid), "nickname", u.nickname, "headpic", u.headpic,
                "headbox", u.headbox, "city", post.city, "content", post.content, "imgs", post.imgs,
                "createAt", post.createAt, "islaud", post.lauds.contains(asker) ? 1 : 0, "laudnum", post.lauds.size(),
                "replynum", post.comments.size());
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
        Set<String> mine = user(p.get("clientId")).follows;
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
        return ok(map("feed", feed(post(p.get("fid")), user(p.get("clientId")).uid)));
    }

    private synchronized Object commentList(Map<String, String> p) {
        user(p.get("clientId"));
        List<Object> list = new ArrayList<>();
        for (Comment c : page(post(p.get("fid")).comments, Integer.parseInt(p.get("page")))) {
            Users.User u = users.get(c.uid);
            list.add(map("replyid", c.replyid, "uid", Long.parseLong(u.uid), "fromNickName", u.nickname,
                    "fromHeedPic", u.headpic, "fromHeadbox", u.headbox, "content", c.content, "createAt", c.createAt));
        }
        return ok(map("replyList", list));
    }

    private synchronized Object comment(Map<String, String> p) {
        Users.User u = user(p.get("clientId"));
        post(p.get("fid")).comments.add(new Comment(nextId++, u.uid, p.get("content")));
        return map("ok", true);
    }

    private synchronized Object like(Map<String, String> p) {
        Users.User u = user(p.get("clientId"));
        if ("on".equals(p.get("type"))) {
            post(p.get("fid")).lauds.add(u.uid);
        } else {
            post(p.get("fid")).lauds.remove(u.uid);
        }
        return map("ok", true);
    }

    private synchronized Object report(Map<String, String> p) {
        user(p.get("clientId"));
        reports.add(p);
        return map("ok", true);
    }

    private synchronized Object delete(Map<String, String> p) {
        Post post = post(p.get("fid"));
        if (!post.uid.equals(user(p.get("clientId")).uid)) {
            return refuse("只能删除自己的动态");
        }
        posts.remove(post);
        return map("ok", true);
    }

    private synchronized Object deleteComment(Map<String, String> p) {
        Users.User u = user(p.get("clientId"));
        for (Comment c : post(p.get("fid")).comments) {
            if (String.valueOf(c.replyid).equals(p.get("replyid"))) {
                if (!c.uid.equals(u.uid)) {
                    return refuse("只能删除自己的评论");
                }
                post(p.get("fid")).comments.remove(c);
                return map("ok", true);
            }
        }
        return refuse("评论已删除");
    }
}
