package com.galmeto.base.bean;

/**
 * Whether the user has a deputy (normal_isOpenGeneral).
 */
public class OpenGeneralBean {
    private boolean is_open_general;

    public boolean isIs_open_general() {
        return is_open_general;
    }

    public void setIs_open_general(boolean is_open_general) {
        this.is_open_general = is_open_general;
    }
}
