/*
 * Holds one event entry: title, expiry text, image, link, an end flag and an open-type int, plus a
 * public isShowing flag.
 */
package com.galmeto.base.bean;

public class ChristmasBean {

    /**
     is_end
     img
     expire_time
     title

     */
    private String title;
    private String expire_time;
    private String img;
    private String href;
    private boolean is_end;
    private int open_type;


    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    /**
     * Because the boolean getter is named isIs_end, bean-style tools see the property as is_end,
     * the same name as the field.
     */
    public boolean isIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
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



    /**
     * isShowing is public and has no accessors. It starts false and changes only by direct
     * assignment from other code.
     */
    public boolean isShowing = false;
}
