/*
 * Holds a product list of id, name and icon entries, along with the ok, reason and error fields
 * inherited from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 全部商品列表
 */
public class AllShopListBean extends BaseResultInfo {

    /**
     * Here result is the list itself, not a wrapper object holding a list as in most beans here,
     * so callers read getResult() directly; it stays null until set.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int id;
        private String name;
        private String icon;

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
    }
}
