/*
 * Groups a page of RecordBase entries with a count, a next-page flag and two RecordUserInfo
 * summaries, record and record_contest. Their fields are declared at the end of the class but are
 * ordinary members. Nothing in the class ties count to the size of the list.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

public class RecordBaseList {
    private int count;
    /**
     * Primitive, so it reads false until setNextPageStatus(true) is called.
     */
    private boolean nextPageStatus;

    public RecordUserInfo getRecord_contest() {
        return record_contest;
    }

    public void setRecord_contest(RecordUserInfo record_contest) {
        this.record_contest = record_contest;
    }

    public boolean isNextPageStatus() {
        return nextPageStatus;
    }

    public void setNextPageStatus(boolean nextPageStatus) {
        this.nextPageStatus = nextPageStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RecordUserInfo getRecord() {
        return record;
    }

    public void setRecord(RecordUserInfo record) {
        this.record = record;
    }

    public List<RecordBase> getRecordinfolist() {
        return recordinfolist;
    }

    public void setRecordinfolist(List<RecordBase> recordinfolist) {
        this.recordinfolist = recordinfolist;
    }

    private RecordUserInfo record_contest;
    private RecordUserInfo record;
    private List<RecordBase> recordinfolist;
}
