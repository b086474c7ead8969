package com.galmeto.base.bean;

/**
 * A new mail notice (normal_newMail): the user it is for and whether a new mail waits.
 */
public class HaveNewMailBean {
    private int uid;
    private boolean have_new;

    public int getUid() {
        return uid;
    }

    public boolean isHave_new() {
        return have_new;
    }
}
