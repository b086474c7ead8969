package com.galmeto.base.bean;

/**
 * An interaction notice on the user's moments. type "1": a picture/text moment, else a video;
 * posi "3" comment, "4" gift, "5" reply; content is the text or, for mine_type "1"/"2", the cover.
 */
public class MomentMsg {
    public String uid = "0";
    public String authid;
    public String type;
    public String mine_type = "0";
    public String avatar;
    public String nickname;
    public String content;
    public String showMsg;
    public String showMsgHtmlnoNick;
    public String time_desc;
    public String posi;
    public String is_read = "0";
}
