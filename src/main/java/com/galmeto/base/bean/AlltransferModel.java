/*
 * Pairs the sender's avatar and nickname and the transfer type with a nested ContentsBean that
 * holds the notice text and the target room. Every accessor only reads or writes a field.
 */
package com.galmeto.base.bean;

/**
 * A room transfer notice.
 */
public class AlltransferModel {
    /**
     * Null until set, so a caller reading getContents().getLiving() must allow for a missing
     * contents object.
     */
    private ContentsBean contents;
    /** "1" for a fan-group transfer, else a plain one. */
    private String type;
    private String avatar;
    private String nickname;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    /**
     * The notice text and the room it points to (a LiveModel as JSON).
     */
    public static class ContentsBean {
        /**
         * Kept as raw text; turning it into a room object is left to the caller.
         */
        private String living;
        private String show_msg;

        public String getLiving() {
            return living;
        }

        public void setLiving(String living) {
            this.living = living;
        }

        public String getShow_msg() {
            return show_msg;
        }

        public void setShow_msg(String show_msg) {
            this.show_msg = show_msg;
        }
    }
}
