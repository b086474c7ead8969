package com.galmeto.base.bean;

/**
 * Which of an anchor's lists a user belongs to: 0 none, 1 fans, 2 target users, 3 new visitors.
 */
public class ConvsCategory {

    private String uid;
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
