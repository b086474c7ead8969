/*
 * Wraps one image path string as an ImgWatchAble. The @Override on describeContents and
 * writeToParcel means ImgWatchAble carries the Parcelable methods, and CREATOR rebuilds the path
 * from a Parcel.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ComImgWatch implements ImgWatchAble{


    public ComImgWatch(){

    }
    /**
     * Public field with no setter. getImgPath returns it unchanged, and it is null until assigned.
     */
    public String uriPath;

    @Override
    public String getImgPath() {
        return uriPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uriPath);
    }

    protected ComImgWatch(Parcel in) {
        this.uriPath = in.readString();
    }

    public static final Parcelable.Creator<ComImgWatch> CREATOR = new Parcelable.Creator<ComImgWatch>() {
        @Override
        public ComImgWatch createFromParcel(Parcel source) {
            return new ComImgWatch(source);
        }

        @Override
        public ComImgWatch[] newArray(int size) {
            return new ComImgWatch[size];
        }
    };
}
