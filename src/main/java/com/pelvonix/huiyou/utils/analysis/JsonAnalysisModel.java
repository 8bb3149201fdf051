/*
 * Plain holder for one parsed server reply: a success flag, a message and a typed data object, set
 * and read through its accessors.
 */
package com.pelvonix.huiyou.utils.analysis;

/**
 * json解析结果：success 为 err_code 是否 "0"，msg 为 err_msg，data 为整个返回体解析出的 model
 */
public class JsonAnalysisModel<T> {
    private boolean success;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
