/*
 * Holds a permission-name string as a constant in a nested permission class, laid out like an
 * Android Manifest class.
 */
package com.pelvonix.huiyou;

public final class Manifest {
        public static final class permission {
            /**
             *  极光推送的权限
             */
            public static final String JPUSH_MESSAGE="com.pelvonix.huiyou.permission.JPUSH_MESSAGE";
        }
    }
