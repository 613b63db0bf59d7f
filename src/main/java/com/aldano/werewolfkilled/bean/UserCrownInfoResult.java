package com.aldano.werewolfkilled.bean;

public class UserCrownInfoResult extends BaseResultInfo {

    public static class UserCrownInfo {

        public static class PrivilegeBean {
        }
    }
}
