/*
 * Holder for one page of articles; each item's id builds its detail page address, and its time is
 * subtracted from the current epoch milliseconds to show its age.
 */
package com.pelvonix.huiyou.information.model;

import java.util.List;

/**
 * 资讯文章列表
 */
public class OrderNewsModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private long time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getTime() {
            return time;
        }
    }
}
