/*
 * Holds two separate package-private ArrayLists of ReviewVo, review and reviewVoList. Setting one
 * does not touch the other, so readers must check which of the two holds the data.
 */
package com.aldano.werewolfkilled.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewVoInfo implements Serializable {
    ArrayList<ReviewVo> review;

    public ArrayList<ReviewVo> getReviewVoList() {
        return reviewVoList;
    }

    public void setReviewVoList(ArrayList<ReviewVo> reviewVoList) {
        this.reviewVoList = reviewVoList;
    }

    ArrayList<ReviewVo> reviewVoList;
    public ArrayList<ReviewVo> getReview() {
        return review;
    }

    public void setReview(ArrayList<ReviewVo> review) {
        this.review = review;
    }
}
