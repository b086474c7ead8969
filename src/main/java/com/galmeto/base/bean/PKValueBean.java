/*
 * Groups two parallel sets of values, one for thisUid and one for otherUid, each with a
 * PKUidDataBean and a nested UidRankInfo. It also holds a LiveModel for the other side only and
 * three scalars. Every member is a plain getter or setter, so the object carries data without
 * validation and each reference field stays null until its setter runs.
 */
package com.galmeto.base.bean;

public class PKValueBean {

    private String suid;
    private boolean isOnPunishment;
    private int timeout;
    private PKUidDataBean thisUidData;
    private PKUidDataBean otherUidData;

    private UidRankInfo thisUidRankInfo;

    private UidRankInfo otherUidRankInfo;

    private LiveModel otherUidLiveRoom;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    /**
     * The accessor pair drops the is prefix, so isOnPunishment() and setOnPunishment(boolean) are
     * the names that reach this field.
     */
    public boolean isOnPunishment() {
        return isOnPunishment;
    }

    public void setOnPunishment(boolean onPunishment) {
        isOnPunishment = onPunishment;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public PKUidDataBean getThisUidData() {
        return thisUidData;
    }

    public void setThisUidData(PKUidDataBean thisUidData) {
        this.thisUidData = thisUidData;
    }

    public PKUidDataBean getOtherUidData() {
        return otherUidData;
    }

    public void setOtherUidData(PKUidDataBean otherUidData) {
        this.otherUidData = otherUidData;
    }

    public LiveModel getOtherUidLiveRoom() {
        return otherUidLiveRoom;
    }

    public void setOtherUidLiveRoom(LiveModel otherUidLiveRoom) {
        this.otherUidLiveRoom = otherUidLiveRoom;
    }

    public UidRankInfo getThisUidRankInfo() {
        return thisUidRankInfo;
    }

    public void setThisUidRankInfo(UidRankInfo thisUidRankInfo) {
        this.thisUidRankInfo = thisUidRankInfo;
    }

    public UidRankInfo getOtherUidRankInfo() {
        return otherUidRankInfo;
    }

    public void setOtherUidRankInfo(UidRankInfo otherUidRankInfo) {
        this.otherUidRankInfo = otherUidRankInfo;
    }

    /**
     * Static nested, so it can be created without an enclosing PKValueBean; the same class serves
     * both thisUidRankInfo and otherUidRankInfo, and its three int fields stay 0 until set.
     */
    public static class UidRankInfo {
        private int level;
        private int score;
        private int winTimes;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getWinTimes() {
            return winTimes;
        }

        public void setWinTimes(int winTimes) {
            this.winTimes = winTimes;
        }
    }
}
