/*
 * Holder for one advert reply: data gives an image address and a url value, both read-only
 * strings.
 */
package com.pelvonix.huiyou.other.model;

/**
 * 广告
 */
public class AdvertModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String imgUrl;

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
