/*
 * Extends BaseResultInfo with one OfficialTopics result, which is null until setResult is called.
 */
package com.aldano.werewolfkilled.bean;

public class OfficialTopicsResultInfo extends BaseResultInfo {

    private OfficialTopics result;

    public OfficialTopics getResult() {
        return result;
    }

    public void setResult(OfficialTopics result) {
        this.result = result;
    }
}
