package com.galmeto.base.bean;

/**
 * A renewed user seat of a make-friends room: its new end, in server seconds.
 */
public class MkfRoomRenew {

    private Long expire_time;

    public Long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(Long expire_time) {
        this.expire_time = expire_time;
    }
}
