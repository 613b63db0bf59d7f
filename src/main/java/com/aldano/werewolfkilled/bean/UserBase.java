/*
 * Logged-in user record: several uid and token strings, nickname, head picture, a first-login
 * flag, the login method, and nested UserInfo and UserRecordInfo objects. It does not extend
 * BaseResultInfo. ConversationDao passes getUid through Long.parseLong, so uid must hold a decimal
 * number whenever a conversation query runs.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 登录用户
 */
public class UserBase {

    private String uid;
    /**
     * client_id keeps its underscore in the field and in getClient_id and setClient_id. Renaming
     * it changes the name seen by anything that binds by property or field.
     */
    private String client_id;
    /**
     * token and matchToken are independent strings. Nothing here refreshes one or ties it to the
     * other.
     */
    private String token;
    private String matchToken;
    private String nickname;
    private String headpic;
    /**
     * isfirstlogin is an int flag rather than a boolean, and this class defines none of its
     * values.
     */
    private int isfirstlogin;
    private String aldaNoUid;
    private String aldaNoToken;
    private String loginMethod;
    private UserInfo userinfo;
    private UserRecordInfo recordInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMatchToken() {
        return matchToken;
    }

    public void setMatchToken(String matchToken) {
        this.matchToken = matchToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public int getIsfirstlogin() {
        return isfirstlogin;
    }

    public void setIsfirstlogin(int isfirstlogin) {
        this.isfirstlogin = isfirstlogin;
    }

    public String getAldaNoUid() {
        return aldaNoUid;
    }

    public void setAldaNoUid(String aldaNoUid) {
        this.aldaNoUid = aldaNoUid;
    }

    public String getAldaNoToken() {
        return aldaNoToken;
    }

    public void setAldaNoToken(String aldaNoToken) {
        this.aldaNoToken = aldaNoToken;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public UserRecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(UserRecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }
}
