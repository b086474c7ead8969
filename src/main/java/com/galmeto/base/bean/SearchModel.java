package com.galmeto.base.bean;

/**
 * A user of the search screen: a recommended anchor or a search result. showfollowbtn 1 shows the
 * follow button (0 for the searcher's own row).
 */
public class SearchModel {
    private String uid;
    private String avatar;
    private String nickname;
    private int level;
    private boolean isFollow;
    private int showfollowbtn;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public int getShowfollowbtn() {
        return showfollowbtn;
    }

    public void setShowfollowbtn(int showfollowbtn) {
        this.showfollowbtn = showfollowbtn;
    }
}
