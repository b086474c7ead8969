package com.galmeto.base.bean;

/**
 * An intensify notice of the room top banner.
 */
public class IntensifyBean {
    private int ver;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String username;
    public String content;
}
