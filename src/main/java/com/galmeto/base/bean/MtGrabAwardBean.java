package com.galmeto.base.bean;

/**
 * A Maotai grab award notice.
 */
public class MtGrabAwardBean {
    private int ver;
    private String nickname;
    private String uid;
    private String avatar;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String title;
    public String desc;
    public int open_num;
    public int nextPeriodical;
}
