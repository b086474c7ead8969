package com.galmeto.base.bean;

/**
 * The room's place on the hot list (ChannelMsgVm's hot-rank update).
 */
public class HotrankModel {
    private CurrentBean current;
    private String room_type;

    public CurrentBean getCurrent() {
        return current;
    }

    public String getRoom_type() {
        return room_type;
    }

    public static class CurrentBean {
        private int myinx;

        public int getMyinx() {
            return myinx;
        }
    }
}
