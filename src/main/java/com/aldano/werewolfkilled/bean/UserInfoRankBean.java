/*
 * User level response: result wraps LevelExpVOBean, which holds current and next level, current
 * and next exp, topNum as a String, two victory counts, nightNums and three mode counters. Every
 * field is stored as received; none is derived from another.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 用户等级信息
 */
public class UserInfoRankBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private LevelExpVOBean levelExpVO;

        public LevelExpVOBean getLevelExpVO() {
            return levelExpVO;
        }

        public void setLevelExpVO(LevelExpVOBean levelExpVO) {
            this.levelExpVO = levelExpVO;
        }

        public static class LevelExpVOBean {

            private int lv;
            /**
             * nextLv and nextExp are stored, not computed from lv and exp, so the pairs can
             * disagree if only one is updated.
             */
            private int nextLv;
            private int exp;
            /**
             * If a percentage is built from exp and nextExp, check nextExp for zero first. In int
             * math, exp 450 and nextExp 600 give 450 * 100 / 600 = 75.
             */
            private int nextExp;
            /**
             * topNum is a String, so it must be parsed before any numeric comparison and can hold
             * text that does not parse.
             */
            private String topNum;
            /**
             * goodisvictore and wolfisvictore are plain int counts. A rate would need a total that
             * this class does not hold.
             */
            private int goodisvictore;
            private int wolfisvictore;
            private int nightNums;
            /**
             * tewModel, ninModel and sizModel are three independent int counters with no total
             * field, and each is 0 when unset.
             */
            private int tewModel;
            private int ninModel;
            private int sizModel;

            public int getLv() {
                return lv;
            }

            public void setLv(int lv) {
                this.lv = lv;
            }

            public int getNextLv() {
                return nextLv;
            }

            public void setNextLv(int nextLv) {
                this.nextLv = nextLv;
            }

            public int getExp() {
                return exp;
            }

            public void setExp(int exp) {
                this.exp = exp;
            }

            public int getNextExp() {
                return nextExp;
            }

            public void setNextExp(int nextExp) {
                this.nextExp = nextExp;
            }

            public String getTopNum() {
                return topNum;
            }

            public void setTopNum(String topNum) {
                this.topNum = topNum;
            }

            public int getGoodisvictore() {
                return goodisvictore;
            }

            public void setGoodisvictore(int goodisvictore) {
                this.goodisvictore = goodisvictore;
            }

            public int getWolfisvictore() {
                return wolfisvictore;
            }

            public void setWolfisvictore(int wolfisvictore) {
                this.wolfisvictore = wolfisvictore;
            }

            public int getNightNums() {
                return nightNums;
            }

            public void setNightNums(int nightNums) {
                this.nightNums = nightNums;
            }

            public int getTewModel() {
                return tewModel;
            }

            public void setTewModel(int tewModel) {
                this.tewModel = tewModel;
            }

            public int getNinModel() {
                return ninModel;
            }

            public void setNinModel(int ninModel) {
                this.ninModel = ninModel;
            }

            public int getSizModel() {
                return sizModel;
            }

            public void setSizModel(int sizModel) {
                this.sizModel = sizModel;
            }
        }
    }
}
