package com.galmeto.base.bean.common;

/**
 * The backend's reply: code (CODE_OK on success), message and data.
 */
public class CommonParseModel<T> {
    public int code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == com.galmeto.base.constants.HttpCodeKt.CODE_OK;
    }
}
