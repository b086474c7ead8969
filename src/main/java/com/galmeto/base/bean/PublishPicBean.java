/*
 * Pairs a path string with a boolean isVideo flag. Both fields are package-private, so they are
 * reachable directly inside the package as well as through the accessors.
 */
package com.galmeto.base.bean;

public class PublishPicBean {
    boolean isVideo;
    String  picPath;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
