package com.galmeto.base.bean;

/**
 * The reply of a follow or unfollow: code and message as CommonParseModel, data = now followed, yaMedals = a medal was won.
 */
public class FollowResponse {
    private int code;
    private String message;
    private boolean data;
    private boolean yaMedals;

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

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public boolean isYaMedals() {
        return yaMedals;
    }

    public void setYaMedals(boolean yaMedals) {
        this.yaMedals = yaMedals;
    }
}
