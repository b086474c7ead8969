/*
 * Holds the id, init_time, to_nickname and status of one record, each as a String, so any time or
 * status value must be parsed by the caller.
 */
package com.galmeto.base.bean;

/**
 * @Description 命令后返回数据bean
 */
public class SendMailOverBean {

    private String id;
    /**
     * init_time is a String, not a number, and nothing in the class parses or checks it.
     */
    private String init_time;
    private String to_nickname;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }
}
