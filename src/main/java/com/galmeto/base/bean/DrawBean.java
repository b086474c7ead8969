package com.galmeto.base.bean;

/**
 * A draw notice of the room top banner.
 */
public class DrawBean {
    private int ver;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String username;
    public String coin;
}
