/*
 * Holds the home banner data: result wraps a ResultBean whose banner_list holds BannerListBean
 * entries, each an image URL and a links string. ok, reason and error come from BaseResultInfo.
 */
package com.aldano.werewolfkilled.bean;

import java.util.List;

/**
 * 首页banner
 */
public class BannerBean extends BaseResultInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Accessor names keep the underscore, as getBanner_list, so renaming the field also
         * renames them.
         */
        private List<BannerListBean> banner_list;

        public List<BannerListBean> getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(List<BannerListBean> banner_list) {
            this.banner_list = banner_list;
        }

        /**
         * Nested inside ResultBean, so its full name is BannerBean.ResultBean.BannerListBean.
         */
        public static class BannerListBean {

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
}
