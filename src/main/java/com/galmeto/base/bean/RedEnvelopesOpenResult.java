package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * One member's take of a group red envelope (/q103/checkRedPackStatus, /q103/receiveGroupRed, and
 * the rows of RedEnvelopesOpenDetail). status uses the codes of RedEnvelopesMessage.Status.
 */
public class RedEnvelopesOpenResult implements Serializable {
    public int status;
    public String avatar;
    public String nickname;
    public long get_time;
    public String get_money;
    public boolean is_best;
}
