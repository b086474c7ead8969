package com.galmeto.base.bean;

/**
 * An invitation to (or an application for) a seat of a multi-guest room and how it ended: status 2 accepted, 3 refused,
 * 4 timed out, 5 an application for the mic.
 */
public class ActiveInviteBean {

    private String room_uid;
    private int status;
    private ActivityPlayUrlBean invite_user_info;

    public String getRoom_uid() {
        return room_uid;
    }

    public void setRoom_uid(String room_uid) {
        this.room_uid = room_uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ActivityPlayUrlBean getInvite_user_info() {
        return invite_user_info;
    }

    public void setInvite_user_info(ActivityPlayUrlBean invite_user_info) {
        this.invite_user_info = invite_user_info;
    }
}
