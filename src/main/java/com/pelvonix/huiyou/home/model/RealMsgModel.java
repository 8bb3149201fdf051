/*
 * Holder for the flash-news list reply: a list of items, each with id, time and title. Unlike
 * BannerModel and OrderNewsModel, it also exposes err_code at the top level.
 */
package com.pelvonix.huiyou.home.model;

import java.util.List;

/**
 * 实时快讯列表
 */
public class RealMsgModel {
    private String err_code;
    private List<DataBean> data;

    public String getErr_code() {
        return err_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private long time;
        private String title;

        public int getId() {
            return id;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }
    }
}
