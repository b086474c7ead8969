/*
 * Holds a handler_type string together with two int uids, handler_uid and anchor_uid. Both uids
 * read 0 until set, and the class gives no meaning to particular handler_type values.
 */
package com.galmeto.base.bean;

public class TalkStateBean {

    private String handler_type;
    private int handler_uid;
    private int anchor_uid;

    public String getHandler_type() {
        return handler_type;
    }

    public void setHandler_type(String handler_type) {
        this.handler_type = handler_type;
    }

    public int getHandler_uid() {
        return handler_uid;
    }

    public void setHandler_uid(int handler_uid) {
        this.handler_uid = handler_uid;
    }

    public int getAnchor_uid() {
        return anchor_uid;
    }

    public void setAnchor_uid(int anchor_uid) {
        this.anchor_uid = anchor_uid;
    }
}
