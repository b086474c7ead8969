package com.fenrinor.hapiloggerupload;

/**
 * The upload host's answer: code 200 means success, data the payload.
 */
public class HttpResp<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
