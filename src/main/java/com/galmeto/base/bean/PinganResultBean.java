/*
 * Holds six string fields and an int ver as a plain bean that can also cross an Android Parcel.
 * writeToParcel writes uid, nickname, avatar, auid, prop, prid and then ver, and the protected
 * constructor reads them back in that same order through CREATOR. The public no-argument
 * constructor leaves every string null and ver at 0.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PinganResultBean implements Parcelable {

    private String uid;
    private String nickname;
    private String avatar;
    private String auid;
    private String prop;
    private String prid;
    private int ver;

    public PinganResultBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }


    /**
     * Must mirror writeToParcel field by field; reading ver before the strings, or skipping one,
     * would shift all later values into the wrong fields.
     */
    protected PinganResultBean(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        auid = in.readString();
        prop = in.readString();
        prid = in.readString();
        ver = in.readInt();
    }

    /**
     * Static field that Android uses to rebuild this type from a Parcel and to allocate typed
     * arrays of it.
     */
    public static final Creator<PinganResultBean> CREATOR = new Creator<PinganResultBean>() {
        @Override
        public PinganResultBean createFromParcel(Parcel in) {
            return new PinganResultBean(in);
        }

        @Override
        public PinganResultBean[] newArray(int size) {
            return new PinganResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(auid);
        dest.writeString(prop);
        dest.writeString(prid);
        dest.writeInt(ver);
    }
}
