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

    /** The wheel: 1 lucky, 2 silver, 3 gold. */
    public int type;
    public int num;
    public String username;
    public String content;
}
