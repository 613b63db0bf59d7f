/*
 * Pairs an ok flag with one ICharmBean that holds gift and charm figures. Unlike the sibling
 * result classes, it does not extend BaseResultInfo. The result field is read through
 * getICharmBean but written through setResult, so a caller looking for getResult will not find it
 * here.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;
import java.util.Map;

public class ICharmBeanResult {

    /**
     * Primitive, so it reads false until setOk(true) is called.
     */
    private boolean ok;

    /**
     * Null until setResult is called; getICharmBean then returns that same instance, not a copy.
     */
    private ICharmBean result;

    public ICharmBean getICharmBean() {
        return result;
    }

    public void setResult(ICharmBean result) {
        this.result = result;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    /**
     * Static nested class, so it can be created without an outer ICharmBeanResult instance.
     */
    public static class ICharmBean {

        private List<String> giftHeadboxList;

        /**
         * 礼物数
         */
        private int goldgiftnum;

        /**
         * A plain int beside goldgiftnum; nothing in this class links the two counts.
         */
        private int goldnum;

        /**
         * The map and the giftmap string below are separate fields, so setting one leaves the
         * other unchanged.
         */
        private Map<String,String> giftmaps;

        private int charmNum;//魅力值

        private String giftmap;//用来给游戏传的礼物字段

        private List<String> giftUserList;//收到某些礼物的用户




        public List<String> getGiftHeadboxList() {
            return giftHeadboxList;
        }

        public void setGiftHeadboxList(List<String> giftHeadboxList) {
            this.giftHeadboxList = giftHeadboxList;
        }

        public int getGoldgiftnum() {
            return goldgiftnum;
        }

        public void setGoldgiftnum(int goldgiftnum) {
            this.goldgiftnum = goldgiftnum;
        }

        public int getGoldnum() {
            return goldnum;
        }

        public void setGoldnum(int goldnum) {
            this.goldnum = goldnum;
        }

        public Map<String, String> getGiftmaps() {
            return giftmaps;
        }

        public void setGiftmaps(Map<String, String> giftmaps) {
            this.giftmaps = giftmaps;
        }

        public int getCharmNum() {
            return charmNum;
        }

        public void setCharmNum(int charmNum) {
            this.charmNum = charmNum;
        }

        public String getGiftmap() {
            return giftmap;
        }

        public void setGiftmap(String giftmap) {
            this.giftmap = giftmap;
        }

        public List<String> getGiftUserList() {
            return giftUserList;
        }

        public void setGiftUserList(List<String> giftUserList) {
            this.giftUserList = giftUserList;
        }
    }
}
