/*
 * Carries a url and an img string and parcels them field by field. The Parcel constructor reads
 * url then img, in the same order that writeToParcel writes them. Changing one order without the
 * other swaps the two values.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The promotion shown in the event popup: its image and the page it links to.
 */
public class ActiveModel implements Parcelable {
    private String url;
    private String img;

    public ActiveModel() {
    }

    protected ActiveModel(Parcel in) {
        url = in.readString();
        img = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either value may be null, because writeString stores null and readString returns it as
        // null.
        dest.writeString(url);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActiveModel> CREATOR = new Creator<ActiveModel>() {
        @Override
        public ActiveModel createFromParcel(Parcel in) {
            return new ActiveModel(in);
        }

        @Override
        public ActiveModel[] newArray(int size) {
            return new ActiveModel[size];
        }
    };
}
