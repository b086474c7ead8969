package com.galmeto.base.bean;

/**
 * The reply of a like: the heat it added.
 */
public class MomontLike {
    private String addHeat;

    public String getAddHeat() {
        return addHeat;
    }

    public void setAddHeat(String addHeat) {
        this.addHeat = addHeat;
    }
}
