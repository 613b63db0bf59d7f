/*
 * Carries one feed post response. The outer object extends BaseResultInfo and holds a FeedDetail,
 * whose feed field holds a FeedDetailItem with the post text, author name and picture strings,
 * city, ids, creation value and reply, laud and share counts. Accessors only store and return
 * fields, so unset numbers read 0 and unset strings read null. A reader must null-check getResult
 * and getFeed before touching the item.
 */
package com.aldano.werewolfkilled.bean;

public class FeedDetailResult extends BaseResultInfo {

    private FeedDetail result;

    public FeedDetail getResult() {
        return result;
    }

    public void setResult(FeedDetail result) {
        this.result = result;
    }

    /**
     * Only wraps a single FeedDetailItem; feed is null until setFeed is called.
     */
    public static class FeedDetail {

        private FeedDetailItem feed;

        public FeedDetailItem getFeed() {
            return feed;
        }

        public void setFeed(FeedDetailItem feed) {
            this.feed = feed;
        }
    }

    /**
     * Declared beside FeedDetail, not inside it, so it is named FeedDetailResult.FeedDetailItem.
     */
    public static class FeedDetailItem {
        private String headbox;
        /**
         * An int, so the setter does not limit it to 0 or 1.
         */
        private int islaud;
        private String content;
        private String nickname;
        private String headpic;
        private String city;
        /**
         * createAt, fid and uid are longs, so values past the int range fit without loss.
         */
        private long createAt;
        private long fid;
        /**
         * A single string; the class does not split or parse it into separate images.
         */
        private String imgs;

        /**
         * Counts are stored as given and are not updated by any other member here.
         */
        private int replynum;
        private int laudnum;
        private int sharenum;
        private long uid;
        public String getHeadbox() {
            return headbox;
        }

        public void setHeadbox(String headbox) {
            this.headbox = headbox;
        }

        public int getIslaud() {
            return islaud;
        }

        public void setIslaud(int islaud) {
            this.islaud = islaud;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }

        public long getFid() {
            return fid;
        }

        public void setFid(long fid) {
            this.fid = fid;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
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

        public int getSharenum() {
            return sharenum;
        }

        public void setSharenum(int sharenum) {
            this.sharenum = sharenum;
        }
    }
}
