package com.galmeto.base.bean;

/**
 * A reply to a comment; reply_nickname is the user answered.
 */
public class ReplyBean extends AbsComment {
    private String cid;
    private String reply_nickname;

    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getReply_nickname() { return reply_nickname; }
    public void setReply_nickname(String reply_nickname) { this.reply_nickname = reply_nickname; }
}
