/*
 * Plain holder of counters and ranks: two ints, five longs and one String, with matching getters
 * and setters.
 */
package com.galmeto.base.bean;

public class AnchorInfo {

    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly without the setters. The numeric fields default to 0 and lastCamp to null.
     */
    long countdown;
    String lastCamp;
    int lastRank;
    int todayRank;
    long cd;
    long cy;
    long yz;
    long maxLimit;

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getLastCamp() {
        return lastCamp;
    }

    public void setLastCamp(String lastCamp) {
        this.lastCamp = lastCamp;
    }

    public int getLastRank() {
        return lastRank;
    }

    public void setLastRank(int lastRank) {
        this.lastRank = lastRank;
    }

    public int getTodayRank() {
        return todayRank;
    }

    public void setTodayRank(int todayRank) {
        this.todayRank = todayRank;
    }

    public long getCd() {
        return cd;
    }

    public void setCd(long cd) {
        this.cd = cd;
    }

    public long getCy() {
        return cy;
    }

    public void setCy(long cy) {
        this.cy = cy;
    }

    public long getYz() {
        return yz;
    }

    public void setYz(long yz) {
        this.yz = yz;
    }

    public long getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(long maxLimit) {
        this.maxLimit = maxLimit;
    }
}
