/*
 * Holds a post's comment list: result wraps a ReplyList whose replyList holds ReplyItem entries.
 * Each entry carries reply and user ids, the sender's nick name, head picture and head box, the
 * content and a creation time. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 动态的评论列表
 */
public class FeedCommentResult extends BaseResultInfo {

    private ReplyList result;

    public ReplyList getResult() {
        return result;
    }

    public void setResult(ReplyList result) {
        this.result = result;
    }

    public static class ReplyList {

        /**
         * The entries are reached through getResult().getReplyList(), and either step can be null.
         */
        private List<ReplyItem> replyList;

        public List<ReplyItem> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<ReplyItem> replyList) {
            this.replyList = replyList;
        }
    }

    /**
     * Nested directly in FeedCommentResult, not in ReplyList, so it's named
     * FeedCommentResult.ReplyItem.
     */
    public static class ReplyItem {

        /**
         * Both ids are longs, unlike the String ids in ChatTeamBean.
         */
        private long replyid;
        private long uid;
        private String fromNickName;
        /**
         * Accessor names follow the field names letter for letter, so renaming the field renames
         * the getter and setter.
         */
        private String fromHeedPic;
        private String fromHeadbox;
        private String content;
        private long createAt;

        public long getReplyid() {
            return replyid;
        }

        public void setReplyid(long replyid) {
            this.replyid = replyid;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getFromNickName() {
            return fromNickName;
        }

        public void setFromNickName(String fromNickName) {
            this.fromNickName = fromNickName;
        }

        public String getFromHeedPic() {
            return fromHeedPic;
        }

        public void setFromHeedPic(String fromHeedPic) {
            this.fromHeedPic = fromHeedPic;
        }

        public String getFromHeadbox() {
            return fromHeadbox;
        }

        public void setFromHeadbox(String fromHeadbox) {
            this.fromHeadbox = fromHeadbox;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateAt() {
            return createAt;
        }

        public void setCreateAt(long createAt) {
            this.createAt = createAt;
        }
    }
}
