package com.galmeto.base.bean;

/**
 * Time left of a live-time match tier.
 */
public class MatchTimeModel {
    private int remain;

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
