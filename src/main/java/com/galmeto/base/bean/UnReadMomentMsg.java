package com.galmeto.base.bean;

/**
 * Count of unread moment interaction notices and the latest one (null when none ever came).
 */
public class UnReadMomentMsg {
    public String num = "0";
    public MomentMsg info;
}
