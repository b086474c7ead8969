package com.galmeto.base.bean;

/**
 * A guild's profile (getOrganizeInfo): its cover image is what guild invitations show.
 */
public class GuildInfoModel {
    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
