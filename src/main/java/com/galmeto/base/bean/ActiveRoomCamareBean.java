/*
 * Carries one camera on/off instruction as three strings: who issues it, whose camera it targets
 * and the on/off code.
 */
package com.galmeto.base.bean;

public class ActiveRoomCamareBean {
    /**
     * 发起人  摄像头 开、关，可控制所有人
     */
    private String target_uid;
    /**
     * 被操作的人，如果是空，就是操作所有的人
     */
    private String dell_uid;
    /**
     *视屏操作 0关 1开
     */
    private String type;

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }

    public String getDell_uid() {
        return dell_uid;
    }

    public void setDell_uid(String dell_uid) {
        this.dell_uid = dell_uid;
    }

    public String getType() {
        return type;
    }

    /**
     * type stays a String, so checks must compare against the text "0" or "1", not ints.
     */
    public void setType(String type) {
        this.type = type;
    }
}
