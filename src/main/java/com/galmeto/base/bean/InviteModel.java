package com.galmeto.base.bean;

/**
 * A guild invitation, the payload of GuildInviteMessage.
 */
public class InviteModel {
    public String cover;
    public String invited_log_id;
    public boolean is_owner;
    public String organize_id;
}
