/*
 * Holds what is needed to show a sent gift: who sent it to whom, the gift's name, price and
 * animation files, and a nested DataBean with the send result. Every member only stores or returns
 * a field, with no checks. Most values are Strings; giftAmount and price are ints and is_reasure
 * is a boolean.
 */
package com.galmeto.base.bean;

/**
 * A gift to animate in the room.
 */
public class GiftAnimationModel {
    /**
     * Null until set, so reading getData().getShowMsg() needs a null check on data first.
     */
    private DataBean data;
    private String svga;
    private String otherName;
    /**
     * A String even though price below is an int, so the two can only be compared after parsing.
     */
    private String grab_shell_price;
    private String animation;
    private String coinType;
    /**
     * Defaults to 0 when never set.
     */
    private int giftAmount;
    private String userIconUrl;
    private String userName;
    private String name;
    private String cid;
    /**
     * Defaults to false when never set. Its getter is isIs_reasure because the field already
     * starts with is.
     */
    private boolean is_reasure;
    private String uid;
    private String otherUid;
    private String id;
    private int price;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getOtherUid() { return otherUid; }
    public void setOtherUid(String otherUid) { this.otherUid = otherUid; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    /**
     * Declared among the methods rather than with the other fields. It is still a plain private
     * field, read and written through getReasure_svga and setReasure_svga.
     */
    private String reasure_svga;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getGrab_shell_price() {
        return grab_shell_price;
    }

    public void setGrab_shell_price(String grab_shell_price) {
        this.grab_shell_price = grab_shell_price;
    }

    public String getAnimation() {
        return animation;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public boolean isIs_reasure() {
        return is_reasure;
    }

    public void setIs_reasure(boolean is_reasure) {
        this.is_reasure = is_reasure;
    }

    public String getReasure_svga() {
        return reasure_svga;
    }

    public void setReasure_svga(String reasure_svga) {
        this.reasure_svga = reasure_svga;
    }

    /**
     * The result of a sent gift.
     */
    public static class DataBean {
        /**
         * Every DataBean value is a String, so numbers such as dailyShell need parsing before any
         * arithmetic.
         */
        private String showMsg;
        private String dailyShell;
        private String day;
        /**
         * Starts as the text 0, so a result that never fills it still reads as 0 rather than null.
         */
        private String addHeat = "0";
        private String mutil;
        /**
         * Null until set; its accessors sit at the top of the class rather than with the others.
         */
        private String grabid;

        public String getGrabid() { return grabid; }
        public void setGrabid(String grabid) { this.grabid = grabid; }

        public String getShowMsg() {
            return showMsg;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public String getDailyShell() {
            return dailyShell;
        }

        public void setDailyShell(String dailyShell) {
            this.dailyShell = dailyShell;
        }

        /** The multiple a lucky gift paid out, empty for none. */
        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getAddHeat() {
            return addHeat;
        }

        public void setAddHeat(String addHeat) {
            this.addHeat = addHeat;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }
}
