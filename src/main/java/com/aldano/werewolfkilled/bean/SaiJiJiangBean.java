package com.aldano.werewolfkilled.bean;

public class SaiJiJiangBean {

    public static class ResultBean {

        public static class RewardListBean {
        }
    }
}
