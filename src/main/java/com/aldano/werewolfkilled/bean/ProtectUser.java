/*
 * Holds a single protectid string, null until set, behind a getter and a setter.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 守护者配置
 */
public class ProtectUser {

    private String protectid;

    public String getProtectid() {
        return protectid;
    }

    public void setProtectid(String protectid) {
        this.protectid = protectid;
    }
}
