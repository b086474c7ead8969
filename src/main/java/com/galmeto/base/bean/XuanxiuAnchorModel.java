package com.galmeto.base.bean;

/**
 * An anchor show-off notice.
 */
public class XuanxiuAnchorModel {
    public String uid;
}
