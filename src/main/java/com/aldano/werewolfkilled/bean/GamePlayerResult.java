/*
 * Extends BaseResultInfo to carry one UserBase as result, null until setResult is called.
 */
package com.aldano.werewolfkilled.bean;

public class GamePlayerResult extends BaseResultInfo {


    private UserBase result;

    public UserBase getResult() {
        return result;
    }

    public void setResult(UserBase result) {
        this.result = result;
    }
}
