/*
 * Reply holder for calls where only err_code matters; its callers treat "0" as success.
 */
package com.pelvonix.huiyou.currency.model;

/**
 * 只看结果码的通用返回
 */
public class CurrencyModel {
    private String err_code;

    public String getErr_code() {
        return err_code;
    }
}
