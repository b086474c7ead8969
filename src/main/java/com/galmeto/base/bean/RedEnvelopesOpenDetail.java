package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group red envelope and who took what of it (/q103/getGroupRedList).
 */
public class RedEnvelopesOpenDetail implements Serializable {
    public String avatar;
    public String nickname;
    public String send_word;
    public boolean self_geted;
    public String self_get_amount;
    public int total_num;
    public int receive_num;
    public String use_total_time;
    public List<RedEnvelopesOpenResult> redList;
}
