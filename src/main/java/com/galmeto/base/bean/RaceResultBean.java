/*
 * A Serializable class with four public text fields; coin is a string, not a number.
 */
package com.galmeto.base.bean;

/**
 * A race result notice.
 */
public class RaceResultBean implements java.io.Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    public String coin;
}
