package com.galmeto.base.bean;

/**
 * An anchor show-off bet notice.
 */
public class XuanxiuChipinModel {
    public String room_uid;
}
