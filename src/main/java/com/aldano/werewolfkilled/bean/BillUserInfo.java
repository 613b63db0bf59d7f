/*
 * Holds a user's standing as rank and score numbers across categories, reached through ok, result
 * and then rankMap. Inside RankMapBean, the charm, ctrl, good and wolf groups each have rank and
 * score for an overall total plus day, weak and month variants, while civy, exp, guard, hunter,
 * magic and prophet have only an overall rank and score. Every field has a plain getter and setter
 * and nothing derives one value from another, so each number reads 0 until set and a rank of 0
 * cannot be told apart from an unset one.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime derives one from the class shape, and changing the
 * fields changes it for streams written earlier.
 */
public class BillUserInfo implements Serializable  {

    /**
     * Null until setResult runs; reading a rank goes through result and then rankMap, and both
     * levels can be null.
     */
    private ResultBean result;
    /**
     * False until setOk(true) is called, independent of whether result has been set.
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

    /**
     * Static nested holder whose only content is rankMap, so it can be built without an outer
     * BillUserInfo.
     */
    public static class ResultBean {

        /**
         * Null until setRankMap runs; nothing here creates a RankMapBean by default.
         */
        private RankMapBean rankMap;

        public RankMapBean getRankMap() {
            return rankMap;
        }

        public void setRankMap(RankMapBean rankMap) {
            this.rankMap = rankMap;
        }

        /**
         * Forty-four int fields in named rank and score pairs; the accessors below appear in an
         * order unrelated to the declarations, but each getter and setter pairs with its field by
         * name. For example, a user's standing this month in the wolf group comes from
         * getWolf_month_rank together with getWolf_month_score, two values set by separate calls.
         */
        public static class RankMapBean {

            /**
             * The charm group: eight fields giving rank and score for the overall total and for
             * the day, month and weak variants.
             */
            private int charm_day_rank;
            private int charm_day_score;
            private int charm_month_rank;
            private int charm_month_score;
            /**
             * Each rank is stored apart from its score, and nothing checks that a higher score
             * pairs with a better rank or that two ranks differ, so ties and mismatches are kept
             * as set.
             */
            private int charm_rank;
            private int charm_score;
            private int charm_weak_rank;
            private int charm_weak_score;
            /**
             * civy has only an overall rank and score, with no day, month or weak variants.
             */
            private int civy_rank;
            private int civy_score;
            /**
             * The ctrl group repeats the charm layout of eight fields: overall, day, month and
             * weak, each as a rank and score.
             */
            private int ctrl_day_rank;
            private int ctrl_day_score;
            private int ctrl_month_rank;
            private int ctrl_month_score;
            private int ctrl_rank;
            private int ctrl_score;
            private int ctrl_weak_rank;
            private int ctrl_weak_score;
            /**
             * exp has only an overall rank and score.
             */
            private int exp_rank;
            private int exp_score;
            /**
             * The good group repeats the same eight-field layout.
             */
            private int good_day_rank;
            private int good_day_score;
            private int good_month_rank;
            private int good_month_score;
            private int good_rank;
            private int good_score;
            private int good_weak_rank;
            private int good_weak_score;
            /**
             * guard, hunter, magic and prophet each have only an overall rank and score, like civy
             * and exp.
             */
            private int guard_rank;
            private int guard_score;
            private int hunter_rank;
            private int hunter_score;
            private int magic_rank;
            private int magic_score;
            private int prophet_rank;
            private int prophet_score;
            /**
             * The wolf group repeats the eight-field layout of charm, ctrl and good.
             */
            private int wolf_day_rank;
            private int wolf_day_score;
            private int wolf_month_rank;
            private int wolf_month_score;
            private int wolf_rank;
            private int wolf_score;
            private int wolf_weak_rank;
            private int wolf_weak_score;

            /**
             * Underscored names carry into the JavaBeans property names, so getMagic_score gives a
             * property magic_score; renaming an accessor without its field separates the two under
             * name-based pairing.
             */
            public int getMagic_score() {
                return magic_score;
            }

            public void setMagic_score(int magic_score) {
                this.magic_score = magic_score;
            }

            public int getCtrl_rank() {
                return ctrl_rank;
            }

            public void setCtrl_rank(int ctrl_rank) {
                this.ctrl_rank = ctrl_rank;
            }

            public int getGood_weak_rank() {
                return good_weak_rank;
            }

            public void setGood_weak_rank(int good_weak_rank) {
                this.good_weak_rank = good_weak_rank;
            }

            public int getWolf_weak_rank() {
                return wolf_weak_rank;
            }

            public void setWolf_weak_rank(int wolf_weak_rank) {
                this.wolf_weak_rank = wolf_weak_rank;
            }

            public int getGood_day_score() {
                return good_day_score;
            }

            public void setGood_day_score(int good_day_score) {
                this.good_day_score = good_day_score;
            }

            public int getGuard_rank() {
                return guard_rank;
            }

            public void setGuard_rank(int guard_rank) {
                this.guard_rank = guard_rank;
            }

            public int getCivy_score() {
                return civy_score;
            }

            public void setCivy_score(int civy_score) {
                this.civy_score = civy_score;
            }

            public int getCharm_score() {
                return charm_score;
            }

            public void setCharm_score(int charm_score) {
                this.charm_score = charm_score;
            }

            public int getCharm_month_score() {
                return charm_month_score;
            }

            public void setCharm_month_score(int charm_month_score) {
                this.charm_month_score = charm_month_score;
            }

            public int getWolf_score() {
                return wolf_score;
            }

            public void setWolf_score(int wolf_score) {
                this.wolf_score = wolf_score;
            }

            public int getCharm_weak_score() {
                return charm_weak_score;
            }

            public void setCharm_weak_score(int charm_weak_score) {
                this.charm_weak_score = charm_weak_score;
            }

            public int getCtrl_weak_score() {
                return ctrl_weak_score;
            }

            public void setCtrl_weak_score(int ctrl_weak_score) {
                this.ctrl_weak_score = ctrl_weak_score;
            }

            public int getCtrl_score() {
                return ctrl_score;
            }

            public void setCtrl_score(int ctrl_score) {
                this.ctrl_score = ctrl_score;
            }

            public int getWolf_day_rank() {
                return wolf_day_rank;
            }

            public void setWolf_day_rank(int wolf_day_rank) {
                this.wolf_day_rank = wolf_day_rank;
            }

            public int getCharm_day_score() {
                return charm_day_score;
            }

            public void setCharm_day_score(int charm_day_score) {
                this.charm_day_score = charm_day_score;
            }

            public int getCharm_weak_rank() {
                return charm_weak_rank;
            }

            public void setCharm_weak_rank(int charm_weak_rank) {
                this.charm_weak_rank = charm_weak_rank;
            }

            public int getWolf_month_score() {
                return wolf_month_score;
            }

            public void setWolf_month_score(int wolf_month_score) {
                this.wolf_month_score = wolf_month_score;
            }

            public int getExp_score() {
                return exp_score;
            }

            public void setExp_score(int exp_score) {
                this.exp_score = exp_score;
            }

            public int getGood_weak_score() {
                return good_weak_score;
            }

            public void setGood_weak_score(int good_weak_score) {
                this.good_weak_score = good_weak_score;
            }

            public int getCtrl_weak_rank() {
                return ctrl_weak_rank;
            }

            public void setCtrl_weak_rank(int ctrl_weak_rank) {
                this.ctrl_weak_rank = ctrl_weak_rank;
            }

            public int getWolf_month_rank() {
                return wolf_month_rank;
            }

            public void setWolf_month_rank(int wolf_month_rank) {
                this.wolf_month_rank = wolf_month_rank;
            }

            public int getCivy_rank() {
                return civy_rank;
            }

            public void setCivy_rank(int civy_rank) {
                this.civy_rank = civy_rank;
            }

            public int getExp_rank() {
                return exp_rank;
            }

            public void setExp_rank(int exp_rank) {
                this.exp_rank = exp_rank;
            }

            public int getCtrl_day_score() {
                return ctrl_day_score;
            }

            public void setCtrl_day_score(int ctrl_day_score) {
                this.ctrl_day_score = ctrl_day_score;
            }

            public int getMagic_rank() {
                return magic_rank;
            }

            public void setMagic_rank(int magic_rank) {
                this.magic_rank = magic_rank;
            }

            public int getCtrl_month_score() {
                return ctrl_month_score;
            }

            public void setCtrl_month_score(int ctrl_month_score) {
                this.ctrl_month_score = ctrl_month_score;
            }

            public int getWolf_rank() {
                return wolf_rank;
            }

            public void setWolf_rank(int wolf_rank) {
                this.wolf_rank = wolf_rank;
            }

            public int getGood_day_rank() {
                return good_day_rank;
            }

            public void setGood_day_rank(int good_day_rank) {
                this.good_day_rank = good_day_rank;
            }

            public int getProphet_score() {
                return prophet_score;
            }

            public void setProphet_score(int prophet_score) {
                this.prophet_score = prophet_score;
            }

            public int getCharm_rank() {
                return charm_rank;
            }

            public void setCharm_rank(int charm_rank) {
                this.charm_rank = charm_rank;
            }

            public int getHunter_score() {
                return hunter_score;
            }

            public void setHunter_score(int hunter_score) {
                this.hunter_score = hunter_score;
            }

            public int getCharm_month_rank() {
                return charm_month_rank;
            }

            public void setCharm_month_rank(int charm_month_rank) {
                this.charm_month_rank = charm_month_rank;
            }

            public int getGuard_score() {
                return guard_score;
            }

            public void setGuard_score(int guard_score) {
                this.guard_score = guard_score;
            }

            public int getCtrl_month_rank() {
                return ctrl_month_rank;
            }

            public void setCtrl_month_rank(int ctrl_month_rank) {
                this.ctrl_month_rank = ctrl_month_rank;
            }

            public int getGood_score() {
                return good_score;
            }

            public void setGood_score(int good_score) {
                this.good_score = good_score;
            }

            public int getGood_month_score() {
                return good_month_score;
            }

            public void setGood_month_score(int good_month_score) {
                this.good_month_score = good_month_score;
            }

            public int getCharm_day_rank() {
                return charm_day_rank;
            }

            public void setCharm_day_rank(int charm_day_rank) {
                this.charm_day_rank = charm_day_rank;
            }

            public int getWolf_day_score() {
                return wolf_day_score;
            }

            public void setWolf_day_score(int wolf_day_score) {
                this.wolf_day_score = wolf_day_score;
            }

            public int getHunter_rank() {
                return hunter_rank;
            }

            public void setHunter_rank(int hunter_rank) {
                this.hunter_rank = hunter_rank;
            }

            public int getCtrl_day_rank() {
                return ctrl_day_rank;
            }

            public void setCtrl_day_rank(int ctrl_day_rank) {
                this.ctrl_day_rank = ctrl_day_rank;
            }

            public int getWolf_weak_score() {
                return wolf_weak_score;
            }

            public void setWolf_weak_score(int wolf_weak_score) {
                this.wolf_weak_score = wolf_weak_score;
            }

            public int getGood_rank() {
                return good_rank;
            }

            public void setGood_rank(int good_rank) {
                this.good_rank = good_rank;
            }

            public int getProphet_rank() {
                return prophet_rank;
            }

            public void setProphet_rank(int prophet_rank) {
                this.prophet_rank = prophet_rank;
            }

            public int getGood_month_rank() {
                return good_month_rank;
            }

            public void setGood_month_rank(int good_month_rank) {
                this.good_month_rank = good_month_rank;
            }
        }
    }
}
