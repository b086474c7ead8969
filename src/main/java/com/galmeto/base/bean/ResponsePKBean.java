/*
 * Holds one int pk_id with a getter and setter; a fresh instance reports 0.
 */
package com.galmeto.base.bean;

/**
 * @Description    响应PK
 */
public class ResponsePKBean {

    private int pk_id;

    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }
}
