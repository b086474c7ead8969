/*
 * Holds five independent string fields, type, handle_uid, target_uid, identity and
 * target_identity, behind plain getters and setters with no validation or logic. Each field stays
 * null until its setter is called, and the setters may run in any order.
 */
package com.galmeto.base.bean;

public class PhoneMuteBean {

    private String type;
    private String handle_uid;
    private String target_uid;
    private String identity;
    private String target_identity;

    public String getTarget_identity() {
        return target_identity;
    }

    public void setTarget_identity(String target_identity) {
        this.target_identity = target_identity;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getHandle_uid() {
        return handle_uid;
    }

    public void setHandle_uid(String handle_uid) {
        this.handle_uid = handle_uid;
    }

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
