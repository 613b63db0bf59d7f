/*
 * Carries a gift catalogue response: an ok flag and a ResultBean whose giftList holds GiftListBean
 * entries, one per gift, with price, type, duration, display and resource-path values. All three
 * levels are Serializable, and their accessors store and return fields as given. As a result, ok,
 * result and giftList are not checked against each other, and unset object fields read as null.
 * GiftListBean also builds a one-line text form of all its fields.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

public class GiftBean implements Serializable {

    /**
     * Null until setResult is called, which can happen regardless of ok.
     */
    private ResultBean result;
    /**
     * A plain boolean defaulting to false; setting it has no effect on result.
     */
    private boolean ok;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public static class ResultBean implements Serializable {

        /**
         * Returned by reference, so adding or removing through getGiftList changes this list; it
         * may be null when never set.
         */
        private List<GiftListBean> giftList;


        public List<GiftListBean> getGiftList() {
            return giftList;
        }

        public void setGiftList(List<GiftListBean> giftList) {
            this.giftList = giftList;
        }

        /**
         * One gift's values, read and written only through the accessors; gtype, skin, subtype and
         * type are all int codes.
         */
        public static class GiftListBean implements Serializable {
            private int bimgs;
            /**
             * Held as an int, not a long, so it takes values only up to 2147483647.
             */
            private int createAt;//list过期截至点
            private int credit;    //(兑换礼物时)每个礼物需要房卡数量
            private String gcover;
            /**
             * The only double field; its value is returned as stored, with no rounding.
             */
            private double gduration;   //礼物有效使用得时间,非房卡礼物为0
            private String gframeurl;//帧动画资源URL,json文件
            private int gid;//礼物ID
            private String gname;//礼物名称
            private String gnumtype;//礼物数字图片路径
            private int gprice;//礼物价格
            /**
             * The setter accepts any int; only 1 and 2 are listed in the comment beside the field,
             * and nothing here checks for them.
             */
            private int gtype;// 礼物 (1、非房卡礼物，需要金币购买，需要付费 2、房卡礼物)
            private int gver;//礼物有效期  (兑换礼物时)房卡价值
            private String icon;//礼物图片资源路径

            /**
             * Stored as an int and not turned into a boolean here; isvalid below is handled the
             * same way.
             */
            private int isshow;//礼物展示 (是否在作为在游戏房间内打赏的礼物展示)
            private int isvalid;
            private int pimgs;//非帧动画红宝石均分图片
            private int simgs;// 非帧动画金币均分图片
            private int skin;//皮肤   是否皮肤   0 普通礼物  1 皮肤礼物
            private int subtype;//礼物类型代码  1 固定礼物 2 随机礼物(动画不做区分美化)
            private int sver;//礼物种类  (资源调用路径)
            private int type;//礼物类型   1 经典礼物  2 可玩性礼物 (宝箱)
            private int useDuration;// 礼物使用天数  皮肤礼物有效使用天数
            private int wealth;//礼物初始的红宝石/金币的值(跟gtype组合)(动画不做区分美化)

            public int getBimgs() {
                return bimgs;
            }

            public void setBimgs(int bimgs) {
                this.bimgs = bimgs;
            }

            public int getCreateAt() {
                return createAt;
            }

            public void setCreateAt(int createAt) {
                this.createAt = createAt;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public String getGcover() {
                return gcover;
            }

            public void setGcover(String gcover) {
                this.gcover = gcover;
            }

            public double getGduration() {
                return gduration;
            }

            public void setGduration(double gduration) {
                this.gduration = gduration;
            }

            public String getGframeurl() {
                return gframeurl;
            }

            public void setGframeurl(String gframeurl) {
                this.gframeurl = gframeurl;
            }

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public String getGname() {
                return gname;
            }

            public void setGname(String gname) {
                this.gname = gname;
            }

            public String getGnumtype() {
                return gnumtype;
            }

            public void setGnumtype(String gnumtype) {
                this.gnumtype = gnumtype;
            }

            public int getGprice() {
                return gprice;
            }

            public void setGprice(int gprice) {
                this.gprice = gprice;
            }

            public int getGtype() {
                return gtype;
            }

            public void setGtype(int gtype) {
                this.gtype = gtype;
            }

            public int getGver() {
                return gver;
            }

            public void setGver(int gver) {
                this.gver = gver;
            }

            /**
             * Builds a single line naming all 23 fields in declaration order, with string fields
             * wrapped in single quotes and numbers printed bare, so a null string prints as
             * 'null'; for example gid 5 and gname Rose appear as gid=5, gname='Rose'.
             */
            @Override
            public String toString() {
                // Plain string concatenation converts each value by String.valueOf rules, so the
                // double gduration prints as 0.0 when it is zero.
                return "GiftListBean{" +
                        "bimgs=" + bimgs +
                        ", createAt=" + createAt +
                        ", credit=" + credit +
                        ", gcover='" + gcover + '\'' +
                        ", gduration=" + gduration +
                        ", gframeurl='" + gframeurl + '\'' +
                        ", gid=" + gid +
                        ", gname='" + gname + '\'' +
                        ", gnumtype='" + gnumtype + '\'' +
                        ", gprice=" + gprice +
                        ", gtype=" + gtype +
                        ", gver=" + gver +
                        ", icon='" + icon + '\'' +
                        ", isshow=" + isshow +
                        ", isvalid=" + isvalid +
                        ", pimgs=" + pimgs +
                        ", simgs=" + simgs +
                        ", skin=" + skin +
                        ", subtype=" + subtype +
                        ", sver=" + sver +
                        ", type=" + type +
                        ", useDuration=" + useDuration +
                        ", wealth=" + wealth +
                        '}';
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getIsshow() {
                return isshow;
            }

            public void setIsshow(int isshow) {
                this.isshow = isshow;
            }

            public int getIsvalid() {
                return isvalid;
            }

            public void setIsvalid(int isvalid) {
                this.isvalid = isvalid;
            }

            public int getPimgs() {
                return pimgs;
            }

            public void setPimgs(int pimgs) {
                this.pimgs = pimgs;
            }

            public int getSimgs() {
                return simgs;
            }

            public void setSimgs(int simgs) {
                this.simgs = simgs;
            }

            public int getSkin() {
                return skin;
            }

            public void setSkin(int skin) {
                this.skin = skin;
            }

            public int getSubtype() {
                return subtype;
            }

            public void setSubtype(int subtype) {
                this.subtype = subtype;
            }

            public int getSver() {
                return sver;
            }

            public void setSver(int sver) {
                this.sver = sver;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * An int count set by the caller; it is not derived from gduration.
             */
            public int getUseDuration() {
                return useDuration;
            }

            public void setUseDuration(int useDuration) {
                this.useDuration = useDuration;
            }

            public int getWealth() {
                return wealth;
            }

            public void setWealth(int wealth) {
                this.wealth = wealth;
            }
        }

    }
}
