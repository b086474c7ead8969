/*
 * Holds three int counts with getters and setters. All of them default to 0 and are stored as
 * given, with no check linking coinNum to maxCoinNum.
 */
package com.galmeto.base.bean;

public class CoinProcessBean {

    private int gold_num;
    private int maxCoinNum;
    private int coinNum;

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getMaxCoinNum() {
        return maxCoinNum;
    }

    public void setMaxCoinNum(int maxCoinNum) {
        this.maxCoinNum = maxCoinNum;
    }

    public int getGold_num() {
        return gold_num;
    }

    public void setGold_num(int gold_num) {
        this.gold_num = gold_num;
    }

}
