/*
 * Holds the notice list: result wraps a NoticeList whose notice_list holds NoticeResult entries.
 * Each notice carries a type, title, content, a ctime int and a colurList of ColorResult entries,
 * each with colour, href, begin and size. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 公告
 */
public class GongGaoResult extends BaseResultInfo {

    private NoticeList result;

    public NoticeList getResult() {
        return result;
    }

    public void setResult(NoticeList result) {
        this.result = result;
    }

    public static class NoticeList {

        /**
         * The notices are reached through getResult().getNotice_list(), and either step can be
         * null.
         */
        private List<NoticeResult> notice_list;

        public List<NoticeResult> getNotice_list() {
            return notice_list;
        }

        public void setNotice_list(List<NoticeResult> notice_list) {
            this.notice_list = notice_list;
        }
    }

    public static class NoticeResult {

        private int type;
        private String title;
        private String content;
        /**
         * ctime is an int where other beans here keep times in longs, so it can't hold values past
         * the int range.
         */
        private int ctime;
        /**
         * Accessor names follow the field name as spelled, as getColurList.
         */
        private List<ColorResult> colurList;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCtime() {
            return ctime;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public List<ColorResult> getColurList() {
            return colurList;
        }

        public void setColurList(List<ColorResult> colurList) {
            this.colurList = colurList;
        }
    }

    /**
     * Nested directly in GongGaoResult, so it's named GongGaoResult.ColorResult.
     */
    public static class ColorResult {

        private String colour;
        private String href;
        /**
         * begin and size are plain ints; nothing here checks them against the notice content.
         */
        private int begin;
        private int size;

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public int getBegin() {
            return begin;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
