/*
 * Holds a list of posts: result wraps a FeedList whose feedlist holds Feed entries. Each Feed
 * carries post and author ids and the author's nickname, head picture and head box. It also holds
 * city, content, an imgs string, a creation time and three ints for the liked flag, like count and
 * reply count. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 动态列表
 */
public class FeedResult extends BaseResultInfo {

    private FeedList result;

    public FeedList getResult() {
        return result;
    }

    public void setResult(FeedList result) {
        this.result = result;
    }

    /**
     * The posts are reached through getResult().getFeedlist(), and either step can be null.
     */
    public static class FeedList {

        private List<Feed> feedlist;

        public List<Feed> getFeedlist() {
            return feedlist;
        }

        public void setFeedlist(List<Feed> feedlist) {
            this.feedlist = feedlist;
        }
    }

    /**
     * Nested directly in FeedResult, so it's named FeedResult.Feed.
     */
    public static class Feed {

        /**
         * Both ids are longs.
         */
        private long fid;
        private long uid;
        private String nickname;
        private String headpic;
        private String headbox;
        private String city;
        private String content;
        /**
         * imgs is a single String, not a list, so splitting it into separate images is up to the
         * reader.
         */
        private String imgs;
        private long createAt;
        /**
         * islaud is an int, not a boolean, so a check compares it with a number.
         */
        private int islaud;
        /**
         * Both counts are plain ints and nothing here keeps them in step with a like or reply made
         * on the device.
         */
        private int laudnum;
        private int replynum;

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getHeadbox() {
            return headbox;
        }

        public void setHeadbox(String headbox) {
            this.headbox = headbox;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public int getIslaud() {
            return islaud;
        }

        public void setIslaud(int islaud) {
            this.islaud = islaud;
        }

        public int getLaudnum() {
            return laudnum;
        }

        public void setLaudnum(int laudnum) {
            this.laudnum = laudnum;
        }

        public int getReplynum() {
            return replynum;
        }

        public void setReplynum(int replynum) {
            this.replynum = replynum;
        }
    }
}
