/*
 * Extends BaseResultInfo with a result list of GoldConfigBean items, exposed through a plain
 * getter and setter.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

public class GoldConfigResult extends BaseResultInfo{

    private List<GoldConfigBean> result;



    public List<GoldConfigBean> getResult() {
        return result;
    }

    public void setResult(List<GoldConfigBean> result) {
        this.result = result;
    }
}
