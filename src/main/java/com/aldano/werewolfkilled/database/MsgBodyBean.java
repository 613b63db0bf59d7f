/*
 * Plain value holder with no behavior of its own. Each private field has a getter that returns it
 * unchanged and a setter that overwrites it, with no validation or conversion. The fields combine
 * a message's identity, type, text and send time with profile and ranking values and a nested
 * InvitationDesc. Unset numeric fields read as 0 and unset reference fields as null.
 */
package com.aldano.werewolfkilled.database;

import com.aldano.werewolfkilled.bean.InvitationDesc;

public class MsgBodyBean {

    /**
     * uid is a String here, while the public methods of MessageDao take uids as long.
     */
    private String uid;
    private long msgId;
    private int msgType;
    private String msg;
    private long sendtime;
    private String nickName;
    private String headimage;
    private String headbox;
    private int gender;
    private int level;
    private int relation;
    private int crownlv;
    private int integral;
    private String teamShortName;
    /**
     * The object is held by reference, so changes made to the instance returned by
     * getInvitationDesc show up here as well.
     */
    private InvitationDesc invitationDesc;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getHeadbox() {
        return headbox;
    }

    public void setHeadbox(String headbox) {
        this.headbox = headbox;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getCrownlv() {
        return crownlv;
    }

    public void setCrownlv(int crownlv) {
        this.crownlv = crownlv;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getTeamShortName() {
        return teamShortName;
    }

    public void setTeamShortName(String teamShortName) {
        this.teamShortName = teamShortName;
    }

    public InvitationDesc getInvitationDesc() {
        return invitationDesc;
    }

    public void setInvitationDesc(InvitationDesc invitationDesc) {
        this.invitationDesc = invitationDesc;
    }
}
