package com.galmeto.base.bean.event;

/**
 * EventBus message sent when a web page confirms muting in a live room: the room and whether it is hidden.
 */
public class EventBanned {
    private final String liveid;
    private final int hide;

    public EventBanned(String liveid, int hide) {
        this.liveid = liveid;
        this.hide = hide;
    }

    public String getLiveid() {
        return liveid;
    }

    public int getHide() {
        return hide;
    }
}
