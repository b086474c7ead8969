package com.galmeto.base.bean;

/**
 * A mic state change of a make-friends room seat: whose (target_uid) and type open/close.
 */
public class MkfRoomMicStatus {

    private String target_uid;
    private String type;

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
