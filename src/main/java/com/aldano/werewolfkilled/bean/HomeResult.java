/*
 * Extends BaseResultInfo with a HomeBase result, so the user data sits two levels down, as
 * getResult().getHome().
 */
package com.aldano.werewolfkilled.bean;

/**
 * 客户端通过该接口可以查看其他用户主页的信息
 */
public class HomeResult extends BaseResultInfo {

    private HomeBase result;

    public HomeBase getResult() {
        return result;
    }

    public void setResult(HomeBase result) {
        this.result = result;
    }
}
