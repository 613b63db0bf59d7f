/*
 * Holds the reply to an image upload: a status string and a data object whose path field carries
 * the uploaded image's path. It doesn't extend BaseResultInfo, so it has no ok, reason or error
 * fields.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 上传图片的返回
 */
public class AldanoAvatarResult {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
