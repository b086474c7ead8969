/*
 * Carries the status code and message shared by the patch-service responses; subclasses add their
 * data.
 */
package com.tortenex.tinker.wrapper.net.entity;

/**
 * 补丁服务返回的共有字段，code 为 200 表示成功
 */
public class BaseResponseEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
