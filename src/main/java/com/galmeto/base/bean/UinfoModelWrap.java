package com.galmeto.base.bean;

/**
 * A user's card with the uid it belongs to (getUinfo).
 */
public class UinfoModelWrap extends UinfoModel {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
