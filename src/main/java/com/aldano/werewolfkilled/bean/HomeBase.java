/*
 * Wraps one UserInfo in the home field, which stays null until setHome is called.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 客户端通过该接口可以查看其他用户主页的信息
 */
public class HomeBase {

    private UserInfo home;

    public UserInfo getHome() {
        return home;
    }

    public void setHome(UserInfo home) {
        this.home = home;
    }
}
