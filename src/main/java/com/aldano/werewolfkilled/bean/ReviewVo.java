/*
 * A Serializable pair of a text string and a list of detail strings; Java serialization writes the
 * list too, so the List instance set here must itself be serializable.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.List;

public class ReviewVo implements Serializable {

    private String txt;
    private List<String> detailList;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public List<String> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<String> detailList) {
        this.detailList = detailList;
    }
}
