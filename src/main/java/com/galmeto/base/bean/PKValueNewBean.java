/*
 * Carries one side's values as plain fields with getters and setters: identifiers and
 * contributions as strings, several int values and a list of PKAvatarBean entries. It has no
 * logic; PkProcessNewBean holds two instances of it, one as send and one as receive.
 */
package com.galmeto.base.bean;

import java.util.List;

public class PKValueNewBean {

    private String auid;
    /**
     * contribution and minContribution are kept as strings, so any numeric comparison between them
     * needs parsing by the caller, and nothing here checks their format.
     */
    private String contribution;
    private String minContribution;
    private int is_achieve;
    private int proportion;
    private int is_protect;
    private List<PKAvatarBean> uidOfData;

    private int level;
    private int winTimes;

    /**
     * Explicitly 0 at construction, matching the int default, while uidOfData has no initializer
     * and stays null until setUidOfData is called.
     */
    private int is_rank=0;

    public int getIs_rank() {
        return is_rank;
    }

    public void setIs_rank(int is_rank) {
        this.is_rank = is_rank;
    }

    public int getWinTimes() {
        return winTimes;
    }

    public void setWinTimes(int winTimes) {
        this.winTimes = winTimes;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getMinContribution() {
        return minContribution;
    }

    public void setMinContribution(String minContribution) {
        this.minContribution = minContribution;
    }

    public int getIs_achieve() {
        return is_achieve;
    }

    public void setIs_achieve(int is_achieve) {
        this.is_achieve = is_achieve;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getIs_protect() {
        return is_protect;
    }

    public void setIs_protect(int is_protect) {
        this.is_protect = is_protect;
    }

    public List<PKAvatarBean> getUidOfData() {
        return uidOfData;
    }

    public void setUidOfData(List<PKAvatarBean> uidOfData) {
        this.uidOfData = uidOfData;
    }
}
