/*
 * Holds one request's pk_id, the nicknames and avatars for the send and receive sides, and a
 * request_time. All of these are plain fields with getters and setters and no validation.
 */
package com.galmeto.base.bean;

/**
 * @Description pk请求bean
 */
public class PkRequestNewBean {

    /**
     * pk_id is a String here, while PkStartNewBean and ResponsePKBean hold pk_id as an int, so
     * passing it between them needs a conversion.
     */
    private String pk_id;
    private String send_avatar;
    private String send_nickname;
    private String receive_nickname;
    private String receive_avatar;
    /**
     * request_time is an int and stays 0 until set; the class gives it no unit.
     */
    private int request_time;

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public int getRequest_time() {
        return request_time;
    }

    public void setRequest_time(int request_time) {
        this.request_time = request_time;
    }

    public String getSend_nickname() {
        return send_nickname;
    }

    public void setSend_nickname(String send_nickname) {
        this.send_nickname = send_nickname;
    }

    public String getReceive_nickname() {
        return receive_nickname;
    }

    public void setReceive_nickname(String receive_nickname) {
        this.receive_nickname = receive_nickname;
    }

    public String getSend_avatar() {
        return send_avatar;
    }

    public void setSend_avatar(String send_avatar) {
        this.send_avatar = send_avatar;
    }

    public String getReceive_avatar() {
        return receive_avatar;
    }

    public void setReceive_avatar(String receive_avatar) {
        this.receive_avatar = receive_avatar;
    }
}
