/*
 * Offline message response: result wraps a list of ChatMessageBean, the same type that
 * ConversationDao.updateMsg takes. Each parsed message can be passed to it without conversion.
 */
package com.aldano.werewolfkilled.bean;

import com.aldano.werewolfkilled.database.ChatMessageBean;
import java.util.List;

/**
 * 离线消息
 */
public class UnReadMsgBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ChatMessageBean> list;

        public List<ChatMessageBean> getList() {
            return list;
        }

        public void setList(List<ChatMessageBean> list) {
            this.list = list;
        }
    }
}
