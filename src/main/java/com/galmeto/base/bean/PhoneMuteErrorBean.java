package com.galmeto.base.bean;

/**
 * A failed mute of a seat: the requested type (open/close) and the identity (admin/user/host) it failed for.
 */
public class PhoneMuteErrorBean {

    private String type;
    private String fail_identity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFail_identity() {
        return fail_identity;
    }

    public void setFail_identity(String fail_identity) {
        this.fail_identity = fail_identity;
    }
}
