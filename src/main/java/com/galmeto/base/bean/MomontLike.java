package com.galmeto.base.bean;

/**
 * The reply of a like: the heat it added and the coins it earned.
 */
public class MomontLike {
    private String addHeat;
    private int addcoin;

    public int getAddcoin() {
        return addcoin;
    }

    public void setAddcoin(int addcoin) {
        this.addcoin = addcoin;
    }

    public String getAddHeat() {
        return addHeat;
    }

    public void setAddHeat(String addHeat) {
        this.addHeat = addHeat;
    }
}
