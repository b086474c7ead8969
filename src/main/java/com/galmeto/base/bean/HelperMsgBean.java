/*
 * Holds one assistant message (id, title, link, a show-detail flag, a timestamp and an unread
 * count), each behind a getter and setter that store values as given.
 */
package com.galmeto.base.bean;

/**
 * One assistant (system notice) message; unreadCount is set on the latest one shown in the conversation list.
 */
public class HelperMsgBean {

    private String id;
    private long init_time;
    private String title;
    /**
     * is_show_detail and href are separate fields; nothing here requires href when the flag is
     * true, so code that opens the details should check href for null.
     */
    private boolean is_show_detail;
    private String href;
    /**
     * unreadCount reads 0 until a caller sets it.
     */
    private int unreadCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIs_show_detail() {
        return is_show_detail;
    }

    public void setIs_show_detail(boolean is_show_detail) {
        this.is_show_detail = is_show_detail;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
