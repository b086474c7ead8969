package com.galmeto.base.bean;

/**
 * An anchor show-off bet notice.
 */
public class XuanxiuChipinModel {
    public String room_uid;
    /** The room's camp totals by camp ("1" face, "2" wear, "3" talent). */
    public java.util.Map<String, XuanxiuRoomInfo> roomXuanxiuList;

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
