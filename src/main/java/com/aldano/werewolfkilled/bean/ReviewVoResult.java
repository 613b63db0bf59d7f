/*
 * Extends BaseResultInfo with a package-private ReviewVoInfo result behind a getter and a setter.
 */
package com.aldano.werewolfkilled.bean;

public class ReviewVoResult extends BaseResultInfo {
    ReviewVoInfo result;

    public ReviewVoInfo getResult() {
        return result;
    }

    public void setResult(ReviewVoInfo result) {
        this.result = result;
    }
}
