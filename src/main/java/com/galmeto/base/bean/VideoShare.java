/*
 * Carries a share's title and text between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must stay in step: both handle title, then desc, so a field added
 * to one needs the same place in the other.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title and text of a short-video share (shareVideo).
 */
public class VideoShare implements Parcelable {
    private String title;
    private String desc;

    public VideoShare() {
    }

    /**
     * Used by CREATOR; reads in the order writeToParcel wrote, and either field may come back
     * null.
     */
    protected VideoShare(Parcel in) {
        title = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoShare> CREATOR = new Creator<VideoShare>() {
        @Override
        public VideoShare createFromParcel(Parcel in) {
            return new VideoShare(in);
        }

        @Override
        public VideoShare[] newArray(int size) {
            return new VideoShare[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
