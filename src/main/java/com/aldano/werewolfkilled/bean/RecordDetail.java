/*
 * Extends BaseResultInfo. Its result is the nested UserInfoOVList, whose only field is a list of
 * RecordInfo, reached as getResult().getUserInfoVOList().
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

public class RecordDetail extends BaseResultInfo{

    private UserInfoOVList result;

    public UserInfoOVList getResult() {
        return result;
    }

    public void setResult(UserInfoOVList result) {
        this.result = result;
    }

    /**
     * Static, so it can be built without a RecordDetail instance.
     */
    public static class UserInfoOVList {
        private List<RecordInfo> userInfoVOList;

        public List<RecordInfo> getUserInfoVOList() {
            return userInfoVOList;
        }

        public void setUserInfoVOList(List<RecordInfo> userInfoVOList) {
            this.userInfoVOList = userInfoVOList;
        }
    }

}
