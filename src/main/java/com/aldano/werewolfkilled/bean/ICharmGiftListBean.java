/*
 * Public mutable pair of a gift id and a long gift count.
 */
package com.aldano.werewolfkilled.bean;

public class ICharmGiftListBean {
    public int giftId;
    public long giftNum;
}
