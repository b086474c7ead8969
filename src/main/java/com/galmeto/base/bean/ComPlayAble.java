/*
 * Carries a media path and a cover path as strings and hands them out as Uri values for the
 * PlayAble interface. Both strings are parcelled in path-then-cover order.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class ComPlayAble implements PlayAble {

    public String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Both fields are public, so they can be set directly as well as through the setters.
     */
    public String cover;

    @NotNull
    @Override
    public Uri getPlayUrl() {
        // Uri.parse does no validation, so any string yields a Uri, and the string is parsed again
        // on every call. A null path makes Uri.parse throw.
        return Uri.parse(path);
    }

    @NotNull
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
        dest.writeString(this.path);
        dest.writeString(this.cover);
    }

    public ComPlayAble() {
    }

    /**
     * Reads path and then cover, the same order in which writeToParcel writes them.
     */
    protected ComPlayAble(Parcel in) {
        this.path = in.readString();
        this.cover = in.readString();
    }

    public static final Parcelable.Creator<ComPlayAble> CREATOR = new Parcelable.Creator<ComPlayAble>() {
        @Override
        public ComPlayAble createFromParcel(Parcel source) {
            return new ComPlayAble(source);
        }

        @Override
        public ComPlayAble[] newArray(int size) {
            return new ComPlayAble[size];
        }
    };
}
