/*
 * Serializable record of one gift sent to a user. It holds the gift's id, count, number and gift
 * type, the sender's id, level and name, a target number and content text. Every field, counts
 * included, is a String, so numeric values have to be parsed by the reader, and anything never set
 * is null.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

public class GiftToUserBean  implements Serializable {

    public String getGiftGiftType() {
        return giftGiftType;
    }

    public void setGiftGiftType(String giftGiftType) {
        this.giftGiftType = giftGiftType;
    }

    /**
     * Declared first but left out of the toString output.
     */
    private String giftGiftType;
    private String content;
    private String sendId;
    private String sendLv;
    private String sendName;
    private String toNum;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendLv() {
        return sendLv;
    }

    public void setSendLv(String sendLv) {
        this.sendLv = sendLv;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getToNum() {
        return toNum;
    }

    public void setToNum(String toNum) {
        this.toNum = toNum;
    }


    /**
     * giftId, giftCount and giftNum are separate strings; none is derived from another here.
     */
    private String giftId;
    private String giftCount;
    private String giftNum;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * Lists eight of the nine fields, each wrapped in single quotes, so a null prints as 'null';
     * for example sendName Wolf and giftCount 3 appear as sendName='Wolf' and giftCount='3'.
     */
    @Override
    public String toString() {
        return "GiftToUserBean{" +
                "content='" + content + '\'' +
                ", sendId='" + sendId + '\'' +
                ", sendLv='" + sendLv + '\'' +
                ", sendName='" + sendName + '\'' +
                ", toNum='" + toNum + '\'' +
                ", giftId='" + giftId + '\'' +
                ", giftCount='" + giftCount + '\'' +
                ", giftNum='" + giftNum + '\'' +
                '}';
    }
}
