/*
 * Holds uid, multiple_num and username as Strings, plus an int ver.
 */
package com.galmeto.base.bean;

public class FlowerGainBean {
    private String uid;
    private String multiple_num;
    private String username;
    /**
     * Public and set to 0, so code can change it directly as well as through setVer, without going
     * through the accessors.
     */
    public int ver = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMultiple_num() {
        return multiple_num;
    }

    public void setMultiple_num(String multiple_num) {
        this.multiple_num = multiple_num;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }
}
