/*
 * Holds a name, a message text and a time, all as strings with plain accessors.
 */
package com.galmeto.base.bean;

/**
 * An online-reminder message: who came online and when (init_time, seconds).
 */
public class OnlineTipBean {
    private String nickname;
    private String message;
    /**
     * Text rather than a number, so it must be parsed before any time arithmetic; it stays null
     * until set.
     */
    private String init_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }
}
