/*
 * Holder for one flash-news item's detail: a time value and its content text, both read-only.
 */
package com.pelvonix.huiyou.home.model;

/**
 * 实时快讯详情
 */
public class RealMsgDetailsModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long time;
        private String content;

        public long getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }
    }
}
