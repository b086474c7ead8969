/*
 * Stores two pairs of String values, each pair an is-flag and a time, all four initialized to "0"
 * in their declarations.
 */
package com.galmeto.base.bean;

public class TodayAlarmBean {
    String isSixAlarm = "0";
    String sixTime = "0";
    String isOneSixAlarm = "0";
    String oneSixTime = "0";

    /**
     * This is the only constructor, so every instance is built from four arguments. The body runs
     * after the "0" initializers and overwrites all four fields; passing null for an argument
     * therefore leaves that field null, not "0".
     */
    public TodayAlarmBean(String isSixAlarm, String sixTime, String isOneSixAlarm, String oneSixTime) {
        this.isSixAlarm = isSixAlarm;
        this.sixTime = sixTime;
        this.isOneSixAlarm = isOneSixAlarm;
        this.oneSixTime = oneSixTime;
    }

    public String getIsSixAlarm() {
        return isSixAlarm;
    }

    public void setIsSixAlarm(String isSixAlarm) {
        this.isSixAlarm = isSixAlarm;
    }

    public String getSixTime() {
        return sixTime;
    }

    public void setSixTime(String sixTime) {
        this.sixTime = sixTime;
    }

    public String getIsOneSixAlarm() {
        return isOneSixAlarm;
    }

    public void setIsOneSixAlarm(String isOneSixAlarm) {
        this.isOneSixAlarm = isOneSixAlarm;
    }

    public String getOneSixTime() {
        return oneSixTime;
    }

    public void setOneSixTime(String oneSixTime) {
        this.oneSixTime = oneSixTime;
    }
}
