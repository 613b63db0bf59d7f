package com.aldano.werewolfkilled.bean;

public class TeamListRankBean {

    public static class ResultBean {

        public static class DataBean {

            public static class TeamVosListBean {
            }
        }
    }
}
