package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A user a mail can be sent to, found by id or kept as a recent recipient (local). An id of "0" means none found.
 */
public class MailSearchUserBean implements Serializable {
    private String id;
    private String nickname;
    private String avatar;
    public boolean local;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
