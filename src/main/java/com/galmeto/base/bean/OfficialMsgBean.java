/*
 * Holds one message entry as plain mutable fields behind getters and setters, with no logic, so
 * callers may read or overwrite any value in any order and every reference field stays null until
 * it is set.
 */
package com.galmeto.base.bean;

public class OfficialMsgBean {

    private long init_time;
    private String id;
    private boolean is_show_detail;
    private String title;
    private String href;
    /**
     * Starts at 0, which is also what an unset int would hold, so a bean whose setUnreadCount is
     * never called reports zero.
     */
    private int unreadCount=0;

    private String new_jump;

    public String getNew_jump() {
        return new_jump;
    }

    public void setNew_jump(String new_jump) {
        this.new_jump = new_jump;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_show_detail() {
        return is_show_detail;
    }

    public void setIs_show_detail(boolean is_show_detail) {
        this.is_show_detail = is_show_detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
