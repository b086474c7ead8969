package com.galmeto.base.bean.common;

import java.util.List;

/**
 * The backend's reply with a list: code (CODE_OK on success), message, the list, its count, the
 * next page index (npi) and a total.
 */
public class CommonListResult<T> {
    public int code;
    public String message;
    public List<T> data;
    public int countNum;
    public int npi;
    public String total;
}
