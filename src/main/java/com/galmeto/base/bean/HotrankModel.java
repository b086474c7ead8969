/*
 * Holds a room's hot-list state: current, whose only field is myinx, and a room_type string. These
 * classes expose getters only, so an instance built with new keeps null and 0 until something
 * writes the fields directly.
 */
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

    /** A room on the hot list. */
    public static class ListBean {
        private String uid;
        private String username;
        private String avatar;
        private String level;
        /**
         * myinx and expire_time are ints that read 0 when unset; level and total are text and need
         * parsing before any arithmetic.
         */
        private int myinx;
        private String total;
        private int expire_time;
        private String rocket_type;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public int getMyinx() {
            return myinx;
        }

        public String getTotal() {
            return total;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public String getRocket_type() {
            return rocket_type;
        }
    }

    /**
     * CurrentBean is what getCurrent returns; current is null until filled, so
     * getCurrent().getMyinx() needs a null check first.
     */
    public static class CurrentBean {
        private int myinx;

        public int getMyinx() {
            return myinx;
        }
    }
}
