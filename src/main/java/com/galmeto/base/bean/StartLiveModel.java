/*
 * Serializable holder for a set of room values: a long expireDoubleLevel, an int rid, a steamurl
 * list of strings and thirteen String fields such as pushres, vip_level, sixrank and tostMsg. It
 * has only getters and setters, and nothing converts or checks values. No serialVersionUID is
 * declared, so the JVM derives one from the class shape, and any field change stops previously
 * serialized instances from reading back.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class StartLiveModel implements Serializable{

    /**
     * expireDoubleLevel is a long here but an int in TodayLiveTotlaTime, so copying a value above
     * Integer.MAX_VALUE into that class would not fit.
     */
    private long expireDoubleLevel;
    private int rid;
    private String pushres;
    /**
     * countGainCoins, xanchor, adorable, todayTimeSpan, gifShellValue and sixrank are Strings
     * here, while TodayLiveTotlaTime holds the same names as ints, so moving data between the two
     * requires parsing.
     */
    private String countGainCoins;
    private String xanchor;
    private String vip_level;
    private String onimg;
    private String adorable;
    private String wapurl;
    private String guardtag;
    private String todayTimeSpan;

    private String gifShellValue;
    private String onMedalImg;
    /**
     * steamurl is null until set, and the getter returns the stored list itself rather than a
     * copy.
     */
    private List<String> steamurl;
    private String sixrank;
    //提示信息的文字
    private String tostMsg;

    public String getTostMsg() {
        return tostMsg;
    }

    public void setTostMsg(String tostMsg) {
        this.tostMsg = tostMsg;
    }

    public String getOnMedalImg() {
        return onMedalImg;
    }

    public void setOnMedalImg(String onMedalImg) {
        this.onMedalImg = onMedalImg;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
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

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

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

    public String getCountGainCoins() {
        return countGainCoins;
    }

    public void setCountGainCoins(String countGainCoins) {
        this.countGainCoins = countGainCoins;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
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

    public String getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public void setTodayTimeSpan(String todayTimeSpan) {
        this.todayTimeSpan = todayTimeSpan;
    }
}
