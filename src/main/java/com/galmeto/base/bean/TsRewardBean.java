package com.galmeto.base.bean;

/**
 * A lottery reward notice.
 */
public class TsRewardBean {
    public String username;
    public String tsName;
    public String coin;
    public String remain;
}
