package com.galmeto.base.bean.common;

import java.util.List;

/**
 * The backend's reply with a list: code (CODE_OK on success), message, the list, its count, the
 * next page index (npi), a total and, for a rank, whether the viewer hides their place (is_set_btn).
 */
public class CommonListResult<T> {
    public int code;
    public String message;
    public List<T> data;
    public int countNum;
    public int npi;
    public String total;
    public boolean is_set_btn;
    /** For the room's member list: how many are in the room, and the refresh period. */
    public long count;
    public long frequence;
}
