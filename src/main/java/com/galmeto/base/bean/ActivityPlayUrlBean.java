/*
 * Holds one seat as plain private fields behind getters and setters. There is no logic or checking
 * here: each setter only stores its argument and each getter returns the field as it is.
 */
package com.galmeto.base.bean;

/**
 * A seat of a multi-guest room: who holds it and the stream to play.
 */
public class ActivityPlayUrlBean {
    private String uid;
    private String nickname;
    /**
     * Kept as a String, so any check against a status value must compare text, not numbers.
     */
    private String camera_status;
    private String url;
    private String avatar;
    private String type;
    /**
     * Defaults to false when never set. Its getter is isIs_self because the field name already
     * starts with is.
     */
    private boolean is_self;
    /**
     * Defaults to 0 when never set. The class itself does not fix a unit for it.
     */
    private long expire_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCamera_status() {
        return camera_status;
    }

    public void setCamera_status(String camera_status) {
        this.camera_status = camera_status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIs_self() {
        return is_self;
    }

    public void setIs_self(boolean is_self) {
        this.is_self = is_self;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }
}
