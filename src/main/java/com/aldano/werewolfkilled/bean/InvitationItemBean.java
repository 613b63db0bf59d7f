package com.aldano.werewolfkilled.bean;

public class InvitationItemBean {

    public String icon;//左边icon 图标的URL地址
    public String title;//活动任务描述
    public String finished;//任务完成的次数200/1000
    public boolean isGet;//是否已经领取
    public String id;//活动任务id
}
