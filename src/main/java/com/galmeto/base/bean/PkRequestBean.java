/*
 * Holds a single pk_id as a String, with a getter and setter and no other logic.
 */
package com.galmeto.base.bean;

public class PkRequestBean {

    private String pk_id;

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }
}
