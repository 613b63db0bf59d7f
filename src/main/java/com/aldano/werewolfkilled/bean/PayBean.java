/*
 * Models a reply whose result is a list of ResultBean options directly, not an object holding a
 * list as in the other reply beans here, so callers iterate getResult() without a further getter.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 充值列表
 */
public class PayBean extends BaseResultInfo {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int id;
        /**
         * amount, diamond and giftDiamond are stored apart; the class does not add giftDiamond to
         * diamond or relate either one to amount.
         */
        private int amount;
        private int diamond;
        private int giftDiamond;
        /**
         * An int flag that reads 0 when never set; the code gives its values no meaning.
         */
        private int isfirst;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getDiamond() {
            return diamond;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public int getGiftDiamond() {
            return giftDiamond;
        }

        public void setGiftDiamond(int giftDiamond) {
            this.giftDiamond = giftDiamond;
        }

        public int getIsfirst() {
            return isfirst;
        }

        public void setIsfirst(int isfirst) {
            this.isfirst = isfirst;
        }
    }
}
