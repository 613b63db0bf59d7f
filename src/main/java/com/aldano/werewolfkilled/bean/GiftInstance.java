/*
 * Keeps one shared GiftInstance, created when the class loads, holding a single GiftListBean;
 * every caller of getInstance gets that same object, so setGiftBean replaces the gift seen by all
 * of them.
 */
package com.aldano.werewolfkilled.bean;

public class GiftInstance {

    private static GiftInstance instance = new GiftInstance();

    public GiftBean.ResultBean.GiftListBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean.ResultBean.GiftListBean giftBean) {
        this.giftBean = giftBean;
    }

    private GiftBean.ResultBean.GiftListBean giftBean;

    private GiftInstance() {
    }

    public static GiftInstance getInstance() {

        if (instance == null) {
            instance = new GiftInstance();
        }
        return instance;
    }
}
