package com.galmeto.base.bean;

/**
 * A row of a fans or follows list. isFollow: the viewer follows this user; is_concern is what the
 * row's follow button shows.
 */
public class CpncernModel {
    private String uid;
    private String avatar;
    private String nickname;
    private boolean isFollow;
    public boolean is_concern;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isIs_concern() {
        return is_concern;
    }

    public void setIs_concern(boolean is_concern) {
        this.is_concern = is_concern;
    }
}
