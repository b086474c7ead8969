package com.galmeto.base.bean;

import java.util.List;

public class OnlineListBean {
    /**
     * These fields are package-private, so code in com.galmeto.base.bean can bypass the accessors.
     * list stays null until it is set.
     */
    int npi;
    List<OnlineTipBean> list;
    int noReadNum;

    public List<OnlineTipBean> getList() {
        return list;
    }

    public void setList(List<OnlineTipBean> list) {
        this.list = list;
    }

    public int getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(int noReadNum) {
        this.noReadNum = noReadNum;
    }

    public int getNpi() {
        return npi;
    }

    public void setNpi(int npi) {
        this.npi = npi;
    }
}
