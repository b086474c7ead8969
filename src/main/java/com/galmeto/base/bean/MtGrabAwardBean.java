/*
 * Carries one award notice (ver, sender identity, title, desc and two counters) between Android
 * components by implementing Parcelable: writeToParcel flattens the fields, and CREATOR rebuilds
 * them through the Parcel constructor.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Maotai grab award notice.
 */
public class MtGrabAwardBean implements Parcelable {
    private int ver;
    private String nickname;
    private String uid;
    private String avatar;

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * These public fields travel through the parcel too, after the four private ones.
     */
    public String title;
    public String desc;
    public int open_num;
    public int nextPeriodical;

    public MtGrabAwardBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, six strings, then two ints.
     * Reordering either side would shift every later field; for example, nickname would get the
     * uid.
     */
    protected MtGrabAwardBean(Parcel in) {
        ver = in.readInt();
        nickname = in.readString();
        uid = in.readString();
        avatar = in.readString();
        title = in.readString();
        desc = in.readString();
        open_num = in.readInt();
        nextPeriodical = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ver);
        dest.writeString(nickname);
        dest.writeString(uid);
        dest.writeString(avatar);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeInt(open_num);
        dest.writeInt(nextPeriodical);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays.
     */
    public static final Creator<MtGrabAwardBean> CREATOR = new Creator<MtGrabAwardBean>() {
        @Override
        public MtGrabAwardBean createFromParcel(Parcel in) {
            return new MtGrabAwardBean(in);
        }

        @Override
        public MtGrabAwardBean[] newArray(int size) {
            return new MtGrabAwardBean[size];
        }
    };
}
