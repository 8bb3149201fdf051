/*
 * Read-only holder for the user-info reply, whose data carries birthday, head image URL, nick, sex
 * and introduction.
 */
package com.pelvonix.huiyou.account.model;

/**
 * 用户信息
 */
public class ShowUserInfoModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String birthday;
        private String headUrl;
        private String nick;
        /**
         * The same codes AccountSettingActivity shows: 0 unset, 1 male, 2 female; it is a long,
         * like the sex that editUserInfo sends.
         */
        private long sex;
        private String introduction;

        public String getBirthday() {
            return birthday;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getNick() {
            return nick;
        }

        public long getSex() {
            return sex;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
