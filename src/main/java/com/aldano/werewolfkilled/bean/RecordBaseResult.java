/*
 * Extends BaseResultInfo with a RecordBaseList result, which is null until setResult is called.
 */
package com.aldano.werewolfkilled.bean;

public class RecordBaseResult extends BaseResultInfo {
    private RecordBaseList result;

    public RecordBaseList getResult() {
        return result;
    }

    public void setResult(RecordBaseList result) {
        this.result = result;
    }
}
