/*
 * Pairs a thumbnail String and a high-quality image String with a flag for showing a button, and
 * passes them through Android Parcels. writeToParcel writes the two Strings and then the flag as
 * one byte. The Parcel constructor reads them back in the same order, so both methods must change
 * together.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgWatchWrap implements Parcelable {

    private String thumbnail;
    private String highQuality;
    //是否显示按钮
    private boolean isNeedShowButton = true;

    /**
     * Leaves both image Strings null and the button flag at its default of true.
     */
    public ImgWatchWrap() {

    }

    /**
     * The button flag stays true here unless setNeedShowButton(false) is called afterwards.
     */
    public ImgWatchWrap(String thumbnail, String highQuality) {
        this.thumbnail = thumbnail;
        this.highQuality = highQuality;
    }

    public boolean isNeedShowButton() {
        return isNeedShowButton;
    }

    public void setNeedShowButton(boolean needShowButton) {
        isNeedShowButton = needShowButton;
    }

    protected ImgWatchWrap(Parcel in) {
        thumbnail = in.readString();
        highQuality = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isNeedShowButton = in.readByte() != 0;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getHighQuality() {
        return highQuality;
    }

    public void setHighQuality(String highQuality) {
        this.highQuality = highQuality;
    }

    public static final Creator<ImgWatchWrap> CREATOR = new Creator<ImgWatchWrap>() {
        @Override
        public ImgWatchWrap createFromParcel(Parcel in) {
            return new ImgWatchWrap(in);
        }

        @Override
        public ImgWatchWrap[] newArray(int size) {
            return new ImgWatchWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(thumbnail);
        parcel.writeString(highQuality);
        parcel.writeByte((byte) (isNeedShowButton ? 1 : 0));
    }
}
