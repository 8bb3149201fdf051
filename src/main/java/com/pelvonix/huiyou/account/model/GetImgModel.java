/*
 * Read-only holder for the picture-captcha reply: data wraps a single string, baseImg, and there
 * are no setters.
 */
package com.pelvonix.huiyou.account.model;

/**
 * 图形验证码
 */
public class GetImgModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String baseImg;

        public String getBaseImg() {
            return baseImg;
        }
    }
}
