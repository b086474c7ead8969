/*
 * Serializable holder that reuses every StartLiveModel field name except onMedalImg and tostMsg,
 * adds pKOrPunOtherUid, and holds the numeric-looking values as int. It has only getters and
 * setters; gifShellValue and steamurl are declared near the end together with their accessors. No
 * serialVersionUID is declared, so any field change alters the derived one and stops earlier
 * serialized forms from reading back.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class TodayLiveTotlaTime implements Serializable {
    /**
     * pKOrPunOtherUid has no counterpart in StartLiveModel. Its accessors, getPKOrPunOtherUid and
     * setPKOrPunOtherUid, capitalize the field's first letter after the prefix.
     */
    private int pKOrPunOtherUid;
    private int todayTimeSpan;

    /**
     * expireDoubleLevel is an int, narrower than StartLiveModel's long, so a value above
     * Integer.MAX_VALUE cannot be held here.
     */
    private int expireDoubleLevel;
    private int rid;
    private String pushres;
    /**
     * countGainCoins, xanchor, adorable and sixrank are ints here, so a String taken from
     * StartLiveModel must be parsed before it can be stored.
     */
    private int countGainCoins;
    private int xanchor;
    private String vip_level;
    private String onimg;
    private int adorable;
    private String wapurl;
    private String guardtag;
    private int sixrank;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getPushres() {
        return pushres;
    }

    public void setPushres(String pushres) {
        this.pushres = pushres;
    }

    public int getCountGainCoins() {
        return countGainCoins;
    }

    public void setCountGainCoins(int countGainCoins) {
        this.countGainCoins = countGainCoins;
    }

    public int getXanchor() {
        return xanchor;
    }

    public void setXanchor(int xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public int getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(int expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public int getAdorable() {
        return adorable;
    }

    public void setAdorable(int adorable) {
        this.adorable = adorable;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
    }

    public int getSixrank() {
        return sixrank;
    }

    public void setSixrank(int sixrank) {
        this.sixrank = sixrank;
    }

    public int getPKOrPunOtherUid() {
        return pKOrPunOtherUid;
    }

    public void setPKOrPunOtherUid(int pKOrPunOtherUid) {
        this.pKOrPunOtherUid = pKOrPunOtherUid;
    }

    public int getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public void setTodayTimeSpan(int todayTimeSpan) {
        this.todayTimeSpan = todayTimeSpan;
    }

    /**
     * Declared after the other accessors; like the other int fields it reads 0 until set, and it
     * is an int here but a String in StartLiveModel.
     */
    private int gifShellValue;

    public int getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(int gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    private List<String> steamurl;

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }
}
