package com.galmeto.base.bean;

/**
 * An online reminder (normal_online_remind).
 */
public class OnLineImBean {
    /** The uids of the users reminded. */
    public java.util.List<String> auidarr;
}
