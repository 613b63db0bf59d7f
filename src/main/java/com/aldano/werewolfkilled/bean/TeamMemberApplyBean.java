/*
 * Plain record for one team applicant: id, nickname, head and headbox strings, level and integral,
 * with a getter and setter per field. Unlike most beans here, it does not extend BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

public class TeamMemberApplyBean {

    /**
     * userId is an int here, while TeamMemberItem stores userId as a String, so matching the two
     * needs a conversion.
     */
    private int userId;
    private String nick;
    private String head;
    private String headbox;
    private int lv;
    private int integral;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHeadbox() {
        return headbox;
    }

    public void setHeadbox(String headbox) {
        this.headbox = headbox;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
