/*
 * Holds one event record tied to two user ids (uid and auid) and a username, along with title,
 * expiry text, image, link, an end flag and an open-type int, each behind a getter and setter.
 */
package com.galmeto.base.bean;

public class ChristmasInfoBean {

    /**
     uid
     auid
     img
     expire_time
     title

     */
    private String uid;
    /**
     * uid and auid are separate Strings with no relation enforced between them, and both start
     * null.
     */
    private String auid;
    private String title;
    private String username;
    private String expire_time;
    private String img;
    private String href;
    /**
     * is_end defaults to false and open_type to 0, so an unfilled record reads as not ended with
     * open type 0.
     */
    private boolean is_end;
    private int open_type;

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    /**
     * The getter name isIs_end makes bean introspection report the property as is_end, which
     * matches the field.
     */
    public boolean isIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
