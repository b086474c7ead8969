/*
 * Holds a video moment as public fields and serves its video and cover to players through
 * PlayAble, as Uris parsed from video_path and cover. Its Parcelable methods write and read the
 * whole object as one Serializable.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;

import java.io.Serializable;

/**
 * A video moment of the short-video pager: author, text, video and counters. Parcelled through
 * its Serializable form.
 */
public class MomentVideo implements PlayAble, Serializable {
    public String id = "";
    public String uid = "";
    public String nickname;
    public String avatar;
    public String content;
    /**
     * medals starts as a fresh MomentModel.Medals, a Serializable type, so serializing this object
     * works and medals.img can be read without first checking medals for null.
     */
    public MomentModel.Medals medals = new MomentModel.Medals();
    public boolean is_follow;
    public boolean is_star;
    public int like_num;
    public int share_num;
    public int gift_num;
    public String comment_num = "0";
    public String video_path = "";
    public String cover = "";
    public String authid = "";
    public String path = "";
    public boolean on_live;

    public boolean isIs_follow() { return is_follow; }
    public void setIs_follow(boolean is_follow) { this.is_follow = is_follow; }
    public boolean isIs_star() { return is_star; }
    public void setIs_star(boolean is_star) { this.is_star = is_star; }
    public boolean isOn_live() { return on_live; }

    @Override
    public Uri getPlayUrl() {
        // video_path defaults to "", so Uri.parse gets a string rather than null unless the field
        // is reassigned.
        return Uri.parse(video_path);
    }

    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<MomentVideo> CREATOR = new Creator<MomentVideo>() {
        @Override
        public MomentVideo createFromParcel(Parcel in) {
            return (MomentVideo) in.readSerializable();
        }

        @Override
        public MomentVideo[] newArray(int size) {
            return new MomentVideo[size];
        }
    };
}
