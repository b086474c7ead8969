package com.galmeto.base.bean;

/**
 * A seat of a multi-guest room taken down from the mic: dell_uinfo is who left it (its type is the seat).
 */
public class DownMicBean {

    private ActivityPlayUrlBean dell_uinfo;

    public ActivityPlayUrlBean getDell_uinfo() {
        return dell_uinfo;
    }

    public void setDell_uinfo(ActivityPlayUrlBean dell_uinfo) {
        this.dell_uinfo = dell_uinfo;
    }
}
