/*
 * Holds one message record: sender fields, a type, an amount, a version number and a nested
 * ContentsBean with item details. Both classes are Serializable, so an instance with contents set
 * serializes as a whole. The outer String fields start null, while every ContentsBean String
 * starts as "", so code reading contents gets "" rather than null for any field never filled.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class AllWorldModel implements Serializable {

    /**
     * The getter getSMPushMessage starts with two capitals, so JavaBeans introspection keeps the
     * property name SMPushMessage unchanged.
     */
    private String SMPushMessage;
    private String amount;
    /**
     * levelImgResource and ver are ints that default to 0, so an unset value reads as 0.
     */
    private int levelImgResource;
    private String type;
    private String uid;
    private String nickname;
    private String level;
    private String avatar;
    private ContentsBean contents;
    private int ver;

    public String getSMPushMessage() {
        return SMPushMessage;
    }

    public void setSMPushMessage(String SMPushMessage) {
        this.SMPushMessage = SMPushMessage;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getLevelImgResource() {
        return levelImgResource;
    }

    public void setLevelImgResource(int levelImgResource) {
        this.levelImgResource = levelImgResource;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    /**
     * Each field starts as "", so getters return "" until a setter runs. Passing null to a setter
     * still stores null, which replaces that default.
     */
    public static class ContentsBean implements Serializable {

        private String grab = "";
        private String grab_img = "";
        private String anchor = "";
        private String gid = "";
        private String mutil = "";
        /**
         * price and coins are Strings, so numeric use needs parsing, and Integer.parseInt on the
         * "" default throws NumberFormatException.
         */
        private String price = "";
        private String goldtype = "";
        private String coins = "";

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public String getGoldtype() {
            return goldtype;
        }

        public void setGoldtype(String goldtype) {
            this.goldtype = goldtype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGrab() {
            return grab;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public String getGrab_img() {
            return grab_img;
        }

        public void setGrab_img(String grab_img) {

            this.grab_img = grab_img;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }
    }
}
