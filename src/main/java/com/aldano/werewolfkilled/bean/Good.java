/*
 * Holds one item's display data and prices as plain fields, with a getter and setter for each and
 * no logic or validation, so any value set is returned unchanged. Three price fields (gold,
 * diamand, bindDiamand) sit beside three matching rebate fields. The type and subType integers and
 * the filter string carry the classification, but the code gives none of these numbers a meaning.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 商品
 */
public class Good {

    /**
     * A long, unlike the int ids in several other beans here, so values above Integer.MAX_VALUE
     * fit.
     */
    private long id;
    private String name;
    private String description;
    /**
     * The two image strings are independent; nothing ties icon to iconBig, so each must be set on
     * its own.
     */
    private String icon;
    private String iconBig;
    private int type;
    private int subType;
    private String filter;
    /**
     * Each price is a primitive int, so a price that was never set reads 0 and can't be told apart
     * from a real zero price.
     */
    private int gold;
    private int diamand;
    private int bindDiamand;
    /**
     * The rebate amounts pair by position with gold, diamand and bindDiamand; no code here
     * combines a price with its rebate or checks one against the other.
     */
    private int rebateGold;
    private int rebateDiamand;
    private int rebateDindDiamand;
    private String rebatedesc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconBig() {
        return iconBig;
    }

    public void setIconBig(String iconBig) {
        this.iconBig = iconBig;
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

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getDiamand() {
        return diamand;
    }

    public void setDiamand(int diamand) {
        this.diamand = diamand;
    }

    public int getBindDiamand() {
        return bindDiamand;
    }

    public void setBindDiamand(int bindDiamand) {
        this.bindDiamand = bindDiamand;
    }

    public int getRebateGold() {
        return rebateGold;
    }

    public void setRebateGold(int rebateGold) {
        this.rebateGold = rebateGold;
    }

    public int getRebateDiamand() {
        return rebateDiamand;
    }

    public void setRebateDiamand(int rebateDiamand) {
        this.rebateDiamand = rebateDiamand;
    }

    public int getRebateDindDiamand() {
        return rebateDindDiamand;
    }

    public void setRebateDindDiamand(int rebateDindDiamand) {
        this.rebateDindDiamand = rebateDindDiamand;
    }

    public String getRebatedesc() {
        return rebatedesc;
    }

    public void setRebatedesc(String rebatedesc) {
        this.rebatedesc = rebatedesc;
    }
}
