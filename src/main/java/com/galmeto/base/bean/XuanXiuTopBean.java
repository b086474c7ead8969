package com.galmeto.base.bean;

/**
 * A show-off winner notice.
 */
public class XuanXiuTopBean {
    public int ver;
    public String content;
    /** Parts of content shown highlighted. */
    public java.util.List<String> contentParams;
}
