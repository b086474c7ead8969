/*
 * Public fields only, all Strings and no methods; even level is text.
 */
package com.galmeto.base.bean;

/**
 * An all-server danmaku notice.
 */
public class AllDanmuModel {
    public String uid;
    public String nickname;
    public String avatar;
    public String level;
    public String contents;
}
