/*
 * Carries one gift and implements Parcelable so it can pass between Android components. The parcel
 * constructor reads fields in the same order that writeToParcel writes them, and CREATOR rebuilds
 * instances from that parcel. Only getters are public, so values arrive through the parcel or
 * through reflection.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One gift of the room gift panel: id, name, price in coins, pictures, combo multipliers, badge and lock.
 */
public class GrabValueBean implements Parcelable {
    private String id;
    private String grab_name;
    private String grab_price;
    private String img;
    private String webp;
    private String cid;
    private String comment;
    private String looktype;
    /**
     * Starts as the text 0, so a value that is never filled reads as 0 rather than null.
     */
    private String is_luck = "0";
    private boolean look;
    private int tag_type;
    private int tsType;
    /**
     * Starts empty, but reading a parcel replaces it with whatever list was written.
     */
    private List<String> newMultiLick = new ArrayList<>();

    public GrabValueBean() {
    }

    protected GrabValueBean(Parcel in) {
        id = in.readString();
        grab_name = in.readString();
        grab_price = in.readString();
        img = in.readString();
        webp = in.readString();
        cid = in.readString();
        comment = in.readString();
        looktype = in.readString();
        is_luck = in.readString();
        // The boolean travels as one byte: 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        look = in.readByte() != 0;
        tag_type = in.readInt();
        tsType = in.readInt();
        // If a null list was written, createStringArrayList returns null, so the empty default is
        // not kept.
        newMultiLick = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(grab_name);
        dest.writeString(grab_price);
        dest.writeString(img);
        dest.writeString(webp);
        dest.writeString(cid);
        dest.writeString(comment);
        dest.writeString(looktype);
        dest.writeString(is_luck);
        dest.writeByte((byte) (look ? 1 : 0));
        dest.writeInt(tag_type);
        dest.writeInt(tsType);
        dest.writeStringList(newMultiLick);
    }

    @Override
    public int describeContents() {
        // Returns 0, because nothing written to the parcel holds a file descriptor.
        return 0;
    }

    public static final Creator<GrabValueBean> CREATOR = new Creator<GrabValueBean>() {
        @Override
        public GrabValueBean createFromParcel(Parcel in) {
            return new GrabValueBean(in);
        }

        @Override
        public GrabValueBean[] newArray(int size) {
            return new GrabValueBean[size];
        }
    };

    public String getId() { return id; }
    public String getGrab_name() { return grab_name; }
    public String getGrab_price() { return grab_price; }
    public String getImg() { return img; }
    public String getWebp() { return webp; }
    public String getCid() { return cid; }
    public String getComment() { return comment; }
    public String getLooktype() { return looktype; }
    public String getIs_luck() { return is_luck; }
    public boolean isLook() { return look; }
    public int getTag_type() { return tag_type; }
    public int getTsType() { return tsType; }
    public List<String> getNewMultiLick() { return newMultiLick; }
}
