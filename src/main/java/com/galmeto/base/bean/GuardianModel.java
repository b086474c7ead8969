package com.galmeto.base.bean;

/**
 * A row of a user's guardian (fans) rank.
 */
public class GuardianModel {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
