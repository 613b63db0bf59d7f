package com.aldano.werewolfkilled.bean;

public class ChatTeamBean {

    public static class ResultBean {

        public static class TeamChatListBean {
        }
    }
}
