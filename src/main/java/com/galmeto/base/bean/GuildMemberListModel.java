package com.galmeto.base.bean;

/**
 * A page of guild members.
 */
public class GuildMemberListModel {

    /** One guild member. */
    public static class MemeberBean {
    }
}
