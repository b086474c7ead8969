package com.galmeto.base.bean;

/**
 * A luck game notice of the room top banner.
 */
public class LuckGameBean {
    private int ver;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
