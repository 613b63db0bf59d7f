package com.aldano.werewolfkilled.bean;

public class TianTiCfgBean {

    public static class ResultBean {

        public static class ContestListBean {
        }
    }
}
