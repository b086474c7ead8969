/*
 * Holds a feed moment as public fields, with boolean getters for its flags and toImgWatchAble to
 * hand the pictures to the photo viewer. It meets Parcelable by writing itself as one Serializable
 * object, so every field type, including the nested Medals, must stay serializable.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A moment (post) of the feed: author, text, pictures or video, topics and counters.
 * mine_type: "0" text only, "1" pictures, "2" video. status: 1 in review, 2 passed, 3 refused.
 * Parcelled through its Serializable form.
 */
public class MomentModel implements Parcelable, Serializable {
    public String authid = "";
    public String uid = "";
    public String nickname;
    public String avatar;
    public String sex;
    public Medals medals;
    public boolean on_live;
    public boolean top;
    public boolean isfollow;
    public boolean is_offical;
    public boolean is_like;
    public String content = "";
    public String topic_name = "";
    public String topic_id = "";
    public String mine_type = "0";
    /**
     * pic_path starts as an empty list, so toImgWatchAble returns an empty list rather than
     * failing unless the field is set to null.
     */
    public ArrayList<String> pic_path = new ArrayList<>();
    public String video_path;
    public String video_time = "0";
    /** "width,height" of the single picture or the video. */
    public String size;
    public String heat_num = "0";
    public int like_num;
    public int share_num;
    public int gift_num;
    public int comment_num;
    public String view_num;
    public int status;
    /** Seconds since the epoch. */
    public String init_time;
    public String address;

    public boolean isOn_live() {
        return on_live;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isIsfollow() {
        return isfollow;
    }

    public boolean isIs_offical() {
        return is_offical;
    }

    public boolean isIs_like() {
        return is_like;
    }

    /** The pictures as the photo viewer takes them. */
    public ArrayList<ImgWatchAble> toImgWatchAble() {
        // Each path is wrapped in a ComImgWatch with uriPath set, keeping pic_path's order; three
        // paths give a three-item list in the same order.
        ArrayList<ImgWatchAble> list = new ArrayList<>();
        for (String path : pic_path) {
            ComImgWatch img = new ComImgWatch();
            img.uriPath = path;
            list.add(img);
        }
        return list;
    }

    /**
     * Medals implements Serializable because it is written along with its MomentModel; without it,
     * parcelling a moment with non-null medals would fail during serialization.
     */
    public static class Medals implements Serializable {
        public String img;
    }

    public MomentModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as one Serializable, so the reader gets back a complete
        // MomentModel, and the field layout must match on the writing and reading sides.
        dest.writeSerializable(this);
    }

    public static final Creator<MomentModel> CREATOR = new Creator<MomentModel>() {
        @Override
        public MomentModel createFromParcel(Parcel in) {
            return (MomentModel) in.readSerializable();
        }

        @Override
        public MomentModel[] newArray(int size) {
            return new MomentModel[size];
        }
    };
}
