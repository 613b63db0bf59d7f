/*
 * Holds team chat history: result wraps a ResultBean whose teamChatList holds TeamChatListBean
 * entries. Each entry carries ids, the sender's nick, head and head frame, the content, invitation
 * text and a creation time. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 战队聊天记录
 */
public class ChatTeamBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The entries are reached through getResult().getTeamChatList(), and either step can be
         * null.
         */
        private List<TeamChatListBean> teamChatList;

        public List<TeamChatListBean> getTeamChatList() {
            return teamChatList;
        }

        public void setTeamChatList(List<TeamChatListBean> teamChatList) {
            this.teamChatList = teamChatList;
        }

        /**
         * Serializable so that a single chat entry can go into an Intent or Bundle. Every field is
         * a String or a long, so default serialization covers them.
         */
        public static class TeamChatListBean implements Serializable {

            /**
             * Both ids are Strings, not numbers.
             */
            private String id;
            /**
             * Since userId is a String, any check of its value has to use equals, not ==.
             */
            private String userId; // "0":系统消息
            private String nick;
            private String head;
            private String headFrame;
            private String content;
            private String invitationDesc; // 邀请进房间的RoomMap
            /**
             * The only numeric field in the entry, and a long.
             */
            private long creatDate;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public String getHeadFrame() {
                return headFrame;
            }

            public void setHeadFrame(String headFrame) {
                this.headFrame = headFrame;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getInvitationDesc() {
                return invitationDesc;
            }

            public void setInvitationDesc(String invitationDesc) {
                this.invitationDesc = invitationDesc;
            }

            public long getCreatDate() {
                return creatDate;
            }

            public void setCreatDate(long creatDate) {
                this.creatDate = creatDate;
            }
        }
    }
}
