package com.galmeto.base.bean;

/**
 * The reply of sending an SMS code: the id of that SMS, sent back with the code.
 */
public class SmsResult {
    private String smsid;

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }
}
