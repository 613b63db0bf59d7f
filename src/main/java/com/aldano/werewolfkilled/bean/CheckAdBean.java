/*
 * Holds the launch-screen ad: result holds one image URL and one links string, where BannerBean
 * holds a list of the same pair. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

/**
 * 启动页广告
 */
public class CheckAdBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String img_url;
        private String links;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getLinks() {
            return links;
        }

        public void setLinks(String links) {
            this.links = links;
        }
    }
}
