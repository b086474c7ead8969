package com.galmeto.base.bean;

/**
 * A failed mic request of a make-friends room: the requested type and the identity (host/admin/user) it failed for.
 */
public class MkfRoomDealMicError {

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
