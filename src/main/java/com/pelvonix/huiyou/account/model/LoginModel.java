/*
 * Read-only holder for the login reply, nested as data, then user. The user part carries the
 * access token, the phone number and a numeric user id; any field left unset stays null or 0.
 */
package com.pelvonix.huiyou.account.model;

/**
 * 登录返回
 */
public class LoginModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String accessToken;
            private String telephone;
            private int userId;

            public String getAccessToken() {
                return accessToken;
            }

            public String getTelephone() {
                return telephone;
            }

            public int getUserId() {
                return userId;
            }
        }
    }
}
