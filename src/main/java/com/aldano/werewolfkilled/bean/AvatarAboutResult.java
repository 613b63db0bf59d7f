/*
 * Holds the avatar frame list: result wraps an ItemList whose data list holds Item entries. Each
 * Item carries display text (name, icon, description, brief, extra), a duration, a status and an
 * obtainStatus. It also carries an extra public position field that only callers fill. ok, reason
 * and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 头像框列表
 */
public class AvatarAboutResult extends BaseResultInfo {

    private ItemList result;

    public ItemList getResult() {
        return result;
    }

    public void setResult(ItemList result) {
        this.result = result;
    }

    /**
     * Adds one nesting level, so the entries sit at getResult().getData(), and either step can be
     * null.
     */
    public static class ItemList {

        private List<Item> data;

        public List<Item> getData() {
            return data;
        }

        public void setData(List<Item> data) {
            this.data = data;
        }
    }

    /**
     * Item is nested in AvatarAboutResult, not in ItemList, so it's named AvatarAboutResult.Item.
     */
    public static class Item {

        private int id;
        private String name;
        private String icon;
        private String description;
        private String brief;
        private String extra;
        private long duration;
        private int status; // 1:使用中
        private int obtainStatus; // 0:未获得

        /**
         * Public with no accessor, and nothing in this class sets it; whoever uses it writes and
         * reads it directly, and it stays 0 otherwise.
         */
        public int position;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getObtainStatus() {
            return obtainStatus;
        }

        public void setObtainStatus(int obtainStatus) {
            this.obtainStatus = obtainStatus;
        }
    }
}
