/*
 * Holds the queue as a list of TalkListBean entries plus two status values as text, each behind a
 * plain getter and setter.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * The activity-room mic queue.
 */
public class AllTaskBean {
    /**
     * Null until set. The getter hands back this same list, not a copy.
     */
    private List<TalkListBean> uinfo;
    private String camera_status;
    private String talk_status;

    public List<TalkListBean> getUinfo() {
        return uinfo;
    }

    public void setUinfo(List<TalkListBean> uinfo) {
        this.uinfo = uinfo;
    }

    public String getCamera_status() {
        return camera_status;
    }

    public void setCamera_status(String camera_status) {
        this.camera_status = camera_status;
    }

    public String getTalk_status() {
        return talk_status;
    }

    public void setTalk_status(String talk_status) {
        this.talk_status = talk_status;
    }
}
