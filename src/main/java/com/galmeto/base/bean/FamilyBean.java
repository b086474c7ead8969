package com.galmeto.base.bean;

/**
 * An anchor of the user's family (familyAnchorList).
 */
public class FamilyBean {
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
