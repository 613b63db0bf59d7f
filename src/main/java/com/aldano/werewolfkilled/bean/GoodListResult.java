/*
 * Extends BaseResultInfo with an ArrayList of Good entries; the setter stores the given list
 * itself, without copying it.
 */
package com.aldano.werewolfkilled.bean;

import java.util.ArrayList;

/**
 * 获取商品列表
 */
public class GoodListResult extends BaseResultInfo{


    private ArrayList<Good> result;


    public ArrayList<Good> getResult() {
        return result;
    }

    public void setResult(ArrayList<Good> result) {
        this.result = result;
    }
}
