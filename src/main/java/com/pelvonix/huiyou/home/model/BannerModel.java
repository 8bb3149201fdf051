/*
 * Holder for the home banner list; each item has an image address, a name, a like value for the
 * page it opens, and a type that can only be set.
 */
package com.pelvonix.huiyou.home.model;

import java.util.List;

/**
 * 首页轮播图：imageName 为图片地址，like 为点开的页面
 */
public class BannerModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The setters let a banner list be filled in code as well as by parsing.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int type;
        private String imageName;
        private String name;
        private String like;

        public void setType(int type) {
            this.type = type;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public String getName() {
            return name;
        }

        public String getLike() {
            return like;
        }
    }
}
