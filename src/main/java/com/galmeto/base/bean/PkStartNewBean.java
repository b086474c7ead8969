/*
 * Holds the data for a started PK: an int pk_id, a long pk_grab_time, the suid and ruid strings,
 * the level, score and win count for each side, a minContribution, two play-URL lists and an
 * is_rank flag. Every member is a field with a getter and setter, and nothing is computed or
 * checked.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * @Description pk开始
 */
public class PkStartNewBean {

    /**
     * pk_id is an int here, unlike the String pk_id of PkRequestBean and PkRequestNewBean.
     */
    private int pk_id;
    private long pk_grab_time;
    private String suid;
    private String ruid;
    /**
     * Level and score for each side are Strings while the win counts are ints, so callers that
     * compare scores must parse them first.
     */
    private String sLevel;
    private String sScore;
    private int sWinTimes;
    private String rLevel;
    private String rScore;
    private int rWinTimes;
    private long minContribution;
    /**
     * Both URL lists are null until set, not empty.
     */
    private List<String> rplayUrl;
    private List<String> splayUrl;

    /**
     * Set explicitly to 0, which is also the int default, so a new instance reports is_rank 0
     * until setIs_rank is called.
     */
    private int is_rank = 0;

    public int getIs_rank() {
        return is_rank;
    }

    public void setIs_rank(int is_rank) {
        this.is_rank = is_rank;
    }

    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public long getPk_grab_time() {
        return pk_grab_time;
    }

    public void setPk_grab_time(long pk_grab_time) {
        this.pk_grab_time = pk_grab_time;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getRuid() {
        return ruid;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    /**
     * Accessor names put a capital letter after the prefix, as in getSLevel, while the field is
     * sLevel; the same holds for the other s and r fields.
     */
    public String getSLevel() {
        return sLevel;
    }

    public void setSLevel(String sLevel) {
        this.sLevel = sLevel;
    }

    public String getSScore() {
        return sScore;
    }

    public void setSScore(String sScore) {
        this.sScore = sScore;
    }

    public int getSWinTimes() {
        return sWinTimes;
    }

    public void setSWinTimes(int sWinTimes) {
        this.sWinTimes = sWinTimes;
    }

    public String getRLevel() {
        return rLevel;
    }

    public void setRLevel(String rLevel) {
        this.rLevel = rLevel;
    }

    public String getRScore() {
        return rScore;
    }

    public void setRScore(String rScore) {
        this.rScore = rScore;
    }

    public int getRWinTimes() {
        return rWinTimes;
    }

    public void setRWinTimes(int rWinTimes) {
        this.rWinTimes = rWinTimes;
    }

    public long getMinContribution() {
        return minContribution;
    }

    public void setMinContribution(long minContribution) {
        this.minContribution = minContribution;
    }

    public List<String> getSplayUrl() {
        return splayUrl;
    }

    public void setSplayUrl(List<String> splayUrl) {
        this.splayUrl = splayUrl;
    }

    public List<String> getRplayUrl() {
        return rplayUrl;
    }

    public void setRplayUrl(List<String> rplayUrl) {
        this.rplayUrl = rplayUrl;
    }
}
