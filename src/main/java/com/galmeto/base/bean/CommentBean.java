package com.galmeto.base.bean;

/**
 * A comment on a moment or video. The answer to a new comment also carries the heat it added and
 * the new comment total.
 */
public class CommentBean extends AbsComment {
    private int reply_num;
    private String addHeat = "0";
    private int comment_num;

    public int getReply_num() { return reply_num; }
    public void setReply_num(int reply_num) { this.reply_num = reply_num; }
    public String getAddHeat() { return addHeat; }
    public void setAddHeat(String addHeat) { this.addHeat = addHeat; }
    public int getComment_num() { return comment_num; }
    public void setComment_num(int comment_num) { this.comment_num = comment_num; }
}
