/*
 * Gathers the state a viewer gets on entering a live room: follow and manager status, mute and
 * punishment flags, levels, fan-club details, gift and red-packet data, page addresses and the
 * anchor's guard info. It is a flat holder whose getters and setters each read or write one field,
 * with no logic across fields. It implements Serializable, as does its static nested
 * AnchorGuardBean. Fan-club fields start at 0 or empty text, and the rest begin as 0, false or
 * null.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc 直播间进入对象
 */
public class EntenModel implements Serializable {

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    private long expireDoubleLevel;//闪屏等级


    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    private String onimg; //闪屏图


    /**
     * Null until set; because the nested type is static, it can be created without an enclosing
     * EntenModel.
     */
    private AnchorGuardBean anchorGuard; //守护团队动画

    public AnchorGuardBean getAnchorGuard() {
        return anchorGuard;
    }

    public void setAnchorGuard(AnchorGuardBean anchorGuard) {
        this.anchorGuard = anchorGuard;
    }

    /**
     * 特殊红包权限：18+对象
     */
    private ArrayList<RedpacketModel> redpacketqueue;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * model; it is null until setRedpacketqueue is called.
     */
    public ArrayList<RedpacketModel> getRedpacketqueue() {
        return redpacketqueue;
    }


    /**
     * Stores the caller's list by reference, so later edits by the caller show up here.
     */
    public void setRedpacketqueue(ArrayList<RedpacketModel> redpacketqueue) {
        this.redpacketqueue = redpacketqueue;
    }


    /**
     * 主播Steam链接
     */
    private List<String> steamurl;

    /**
     * Like the red-packet list, the Steam link list is handed out and stored by reference and may
     * be null.
     */
    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    /**
     * All four fields are Strings, guardETS included, so any numeric use of that value needs
     * parsing by the caller.
     */
    public static class AnchorGuardBean implements Serializable {
        /**
         * anchor : 我家有个宠物狗。
         * guardETS : 1559798400
         * tag : 守护中
         */

        private String anchor;
        private String guardETS;
        private String guardPage;
        private String tag;

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getGuardETS() {
            return guardETS;
        }

        public void setGuardETS(String guardETS) {
            this.guardETS = guardETS;
        }

        public String getGuardPage() {
            return guardPage;
        }

        public void setGuardPage(String guardPage) {
            this.guardPage = guardPage;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * isMember : true
     * uidWatchMin : 300
     * sixrank : Silver_65.png
     * isnowords : false
     * giftValue : 98
     * followed : false
     * vipLevel : 5
     * ismanager : true
     * expireDoubleLevel : 2
     */

    private int guidanceGrabNumber;
    /**
     * freeGift, adorable and wapurl are plain text with no default, so each stays null until set.
     */
    private String freeGift;
    private String adorable;
    private String wapurl;
    /**
     * giftValue is a long starting at 0, while vipLevel is text, so comparing VIP levels as
     * numbers needs parsing first.
     */
    private long giftValue;
    private boolean followed;
    private String vipLevel;
    private boolean ismanager;

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    private String isNewAdorable;//成为第一弹幕(0=仅首次，1=总是)

    public String getIsNewAdorable() {
        return isNewAdorable;
    }

    public void setIsNewAdorable(String isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    /**
     * The accessors are named isOnPKing and setOnPKing, so bean tools see this property as onPKing
     * rather than isOnPKing.
     */
    private boolean isOnPKing;

    public boolean isOnPKing() {
        return isOnPKing;
    }

    public void setOnPKing(boolean onPKing) {
        isOnPKing = onPKing;
    }

    // group_fund_url 吃鸡群地址
    // first_recharge_url 首充抽奖地址
    private String groupFundUrl;

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public void setGroupFundUrl(String groupFundUrl) {
        this.groupFundUrl = groupFundUrl;
    }

    /**
     * Holds the first-recharge address named in the comment above groupFundUrl, kept in a field of
     * its own.
     */
    private String firstRechargeUrl;

    public String getFirstRechargeUrl() {
        return firstRechargeUrl;
    }

    public void setFirstRechargeUrl(String firstRechargeUrl) {
        this.firstRechargeUrl = firstRechargeUrl;
    }

    //吃鸡基金是否显示入口--小于1不显示--大于0显示
    private String showGrowfund;
    /**
     * An int that defaults to 0 and is separate from room_type, which also starts at 0 but is
     * declared further down.
     */
    private int room_activities;

    public int getRoom_activities() {
        return room_activities;
    }

    public void setRoom_activities(int room_activities) {
        this.room_activities = room_activities;
    }

    /**
     * Returns the raw text; the threshold in the field comment above must be applied by the caller
     * after reading the text as a number.
     */
    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }

    // 是否可成为第一弹幕礼物
    private String showNewAdorable;

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public void setShowNewAdorable(String showNewAdorable) {
        this.showNewAdorable = showNewAdorable;
    }

    /**
     * As with onPKing, these accessors make bean tools see the property as member, not isMember.
     */
    private boolean isMember;
    private long uidWatchMin;


    /**
     * 是否处在惩罚
     */
    private boolean isOnPunishment;

    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    /**
     * 连胜角标
     */
    private String sixrank;

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public long getUidWatchMin() {
        return uidWatchMin;
    }

    public void setUidWatchMin(long uidWatchMin) {
        this.uidWatchMin = uidWatchMin;
    }

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    /**
     * Stored as text, unlike giftValue, which is a long.
     */
    private String gifShellValue;

    /**
     * Returns the same field as getIsnowords below, so the two readers always agree.
     */
    public boolean isIsnowords() {
        return isnowords;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    /**
     * 禁言
     */
    private boolean isnowords;

    /**
     * Second reader of the mute flag; if either reader is changed, keep it in step with
     * isIsnowords.
     */
    public boolean getIsnowords() {
        return isnowords;
    }

    public void setIsnowords(boolean isnowords) {
        this.isnowords = isnowords;
    }


    public String getFreeGift() {
        return freeGift;
    }

    public void setFreeGift(String freeGift) {
        this.freeGift = freeGift;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }


    /*******************  粉丝团信息     start *********************/
    /**
     * is_fans : 0
     * fans_name :
     * fans_level : 0
     * fans_effect : 0
     * fans_talk : 0
     */

    private int isFans = 0;
    /**
     * The fan-club fields start at 0 or empty text rather than null, so reading them before any
     * setter still gives usable values; isFans above is an int, not a boolean.
     */
    private String fansName = "";
    private int fansLevel = 0;
    private int fansEffect = 0;
    private int fansTalk = 0;
    /**
     * Unlike the fan-club fields above it, onMedalImg has no initial value and stays null until
     * set.
     */
    private String onMedalImg;

    /**
     * Starts at 0, so a model whose room type was never set reads as type 0.
     */
    private int room_type = 0;

    public String getOnMedalImg() {
        return onMedalImg;
    }

    public void setOnMedalImg(String onMedalImg) {
        this.onMedalImg = onMedalImg;
    }

    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    /**
     * Declared after its accessors; isIs_good_number and setIs_good_number expose it under the
     * property name is_good_number.
     */
    private boolean is_good_number;

    //用于直播间动画定时器启动标记
    private boolean isPlayUpAnimation;

    public boolean isPlayUpAnimation() {
        return isPlayUpAnimation;
    }

    /**
     * Nothing in this class reads the flag except its getter; outside code sets and checks it.
     */
    public void setPlayUpAnimation(boolean playUpAnimation) {
        isPlayUpAnimation = playUpAnimation;
    }

    public int getGuidanceGrabNumber() {
        return guidanceGrabNumber;
    }

    public void setGuidanceGrabNumber(int guidanceGrabNumber) {
        this.guidanceGrabNumber = guidanceGrabNumber;
    }



    public int getIsFans() {
        return isFans;
    }

    /**
     * Takes any int with no range check, so values other than 0 and 1 are stored as given.
     */
    public void setIsFans(int isFans) {
        this.isFans = isFans;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public int getFansEffect() {
        return fansEffect;
    }

    public void setFansEffect(int fansEffect) {
        this.fansEffect = fansEffect;
    }

    public int getFansTalk() {
        return fansTalk;
    }

    /**
     * Stores the value unchecked like the other fan-club setters; fansTalk is an int here, while
     * DanmakuEntity keeps its fansTalk as a boolean.
     */
    public void setFansTalk(int fansTalk) {
        this.fansTalk = fansTalk;
    }
    /*******************  粉丝团信息 end  *********************/
}
