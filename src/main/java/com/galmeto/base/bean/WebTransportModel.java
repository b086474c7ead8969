package com.galmeto.base.bean;

import java.io.Serializable;

/** What a web page screen or web dialog is opened with: the page and what it shows about. */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String auid;
    public String code;
    public String diamond;
    public int like_num;
    public boolean is_like;
    /** Opened to recharge, and why (RechargeType). */
    public boolean isRecharge;
    public com.galmeto.base.service.recharge.RechargeType rechargeType;
    private boolean trans;
    private int fromType;

    public boolean isTrans() {
        return trans;
    }

    public void setTrans(boolean trans) {
        this.trans = trans;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public boolean isIs_like() {
        return is_like;
    }
}
