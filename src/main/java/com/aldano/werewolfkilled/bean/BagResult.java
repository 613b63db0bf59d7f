/*
 * Holds the bag contents: result wraps a BagList whose packagelist holds BagItem entries. Each
 * item carries its gid, display text, type and subType, a count, a diamond value, and freeze and
 * timing fields. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 背包
 */
public class BagResult extends BaseResultInfo {

    private BagList result;

    public BagList getResult() {
        return result;
    }

    public void setResult(BagList result) {
        this.result = result;
    }

    /**
     * Only this wrapper stands between result and the list, so a caller reaches items through
     * getResult().getPackagelist() and must handle null at either step.
     */
    public static class BagList {

        private List<BagItem> packagelist;

        public List<BagItem> getPackagelist() {
            return packagelist;
        }

        public void setPackagelist(List<BagItem> packagelist) {
            this.packagelist = packagelist;
        }
    }

    /**
     * Only BagItem is Serializable, not BagList or BagResult, so single items can go into an
     * Intent or Bundle as a whole. Every field is a primitive or a String, so default
     * serialization covers them.
     */
    public static class BagItem implements Serializable {

        private int gid;
        private String name;
        private String desc;
        private String icon;
        /**
         * type and subType are plain ints; this class attaches no meaning to their values.
         */
        private int type;
        private int subType;
        private int num;
        private int diamond;
        private int isFreeze; // 1:冻结中
        /**
         * freezeTime, duration and createts are longs, so large counts of time units fit without
         * int overflow.
         */
        private long freezeTime;
        private long duration; // 秒
        private long createts;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public int getIsFreeze() {
            return isFreeze;
        }

        public void setIsFreeze(int isFreeze) {
            this.isFreeze = isFreeze;
        }

        public long getFreezeTime() {
            return freezeTime;
        }

        public void setFreezeTime(long freezeTime) {
            this.freezeTime = freezeTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getCreatets() {
            return createts;
        }

        public void setCreatets(long createts) {
            this.createts = createts;
        }
    }
}
