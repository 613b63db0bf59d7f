package com.aldano.werewolfkilled.bean;

public class SaiJiJiangLiSignBean {

    public static class ResultBean {

        public static class GradeRewardListBean {
        }
    }
}
