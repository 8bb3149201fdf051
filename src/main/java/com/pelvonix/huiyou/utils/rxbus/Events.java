/*
 * Immutable event carried by RxBus: an integer code that subscribers filter on and a payload of
 * any type, built only within this package.
 */
package com.pelvonix.huiyou.utils.rxbus;

/**
 * RxBus 事件：code 区分事件，content 为内容
 */
public class Events<T> {
    private final int code;
    private final T content;

    Events(int code, T content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public T getContent() {
        return content;
    }
}
