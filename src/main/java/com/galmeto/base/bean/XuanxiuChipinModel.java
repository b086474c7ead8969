package com.galmeto.base.bean;

/**
 * An anchor show-off bet notice.
 */
public class XuanxiuChipinModel {
    public String room_uid;

    /** One camp's total in a room. */
    public static class XuanxiuRoomInfo {
        private long room;

        public long getRoom() {
            return room;
        }

        public void setRoom(long room) {
            this.room = room;
        }
    }
}
