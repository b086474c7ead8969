/*
 * Describes one banner entry: text and link fields, a completion flag, an int image resource and
 * two int display options. It implements Parcelable by hand. writeToParcel and the protected
 * Parcel constructor must list the fields in the same order with matching types, and CREATOR
 * rebuilds instances from a Parcel. A public no-arg constructor plus the setters build instances
 * in code.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {

    private String title;
    private String img;
    private String id;
    private String onclick;
    private String href;
    private String flag;
    //是否观看完成
    private boolean isComplete = false;
    /**
     * imgRes defaults to 0 when unset and travels through the Parcel together with the img string.
     */
    private int imgRes;

    private int open_type;//是否是用三方打开
    /**
     * is_half_screen is an int, not a boolean, so it is parcelled with writeInt and read with
     * readInt.
     */
    private int is_half_screen;

    public int getIs_half_screen() {
        return is_half_screen;
    }

    public void setIs_half_screen(int is_half_screen) {
        this.is_half_screen = is_half_screen;
    }

    public int getOpen_type() {
        return open_type;
    }

    public void setOpen_type(int open_type) {
        this.open_type = open_type;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }
    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    /**
     * Static accessor that returns the same CREATOR instance as the field below.
     */
    public static Parcelable.Creator<BannerModel> getCREATOR() {
        return CREATOR;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BannerModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, and none of the fields are descriptors.
        return 0;
    }

    /**
     * Parcel order is title, img, href, flag, id, onclick, isComplete, imgRes, open_type,
     * is_half_screen. This differs from
     * declaration order, and the Parcel constructor must read in exactly this sequence or every
     * later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.href);
        dest.writeString(this.flag);
        dest.writeString(this.id);
        dest.writeString(this.onclick);
        // The boolean is sent as one byte, 1 or 0, and the reader turns any nonzero byte back into
        // true.
        dest.writeByte(isComplete ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imgRes);
        dest.writeInt(this.open_type);
        dest.writeInt(this.is_half_screen);
    }

    /**
     * Used by CREATOR; the reads mirror writeToParcel line for line. A new field must be added at
     * the same position in both places.
     */
    protected BannerModel(Parcel in) {
        this.title = in.readString();
        this.img = in.readString();
        this.href = in.readString();
        this.flag = in.readString();
        this.id = in.readString();
        this.onclick = in.readString();
        this.isComplete = in.readByte() != 0;
        this.imgRes = in.readInt();
        this.open_type = in.readInt();
        this.is_half_screen = in.readInt();
    }



    /**
     * Android unparcels through a public static final field named exactly CREATOR, so renaming or
     * removing it stops BannerModel from being read back out of Intents and Bundles.
     */
    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {


        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
