/*
 * Carries another user's profile card between Android components as a Parcelable. Scalar fields
 * are written one by one, while the grab wall, medals and organization objects are Serializable
 * and travel as serialized values. The Parcel constructor reads in exactly the order writeToParcel
 * writes. Adding or moving a field therefore needs the same change in both places, or every later
 * field reads shifted data. UinfoModelWrap extends this type with a uid.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * A user's card as another user sees it (getRoomUserInfo); isBlackDiamond 1 = black diamond.
 */
public class UinfoModel implements Parcelable {
    private String nickname;
    private String avatar;
    private String sex;
    private String sign;
    private String address;
    /**
     * Counts such as fans, give, gain and concern are strings; parse them before arithmetic.
     */
    private String fans;
    private String give;
    private String gain;
    private String concern;
    private String vip_level;
    /**
     * level is an int here, while vip_level above is text.
     */
    private int level;
    private boolean myconcern;
    private boolean anchor;
    private boolean is_good_number;
    private boolean is_room_manager;
    private boolean ismanager;
    /**
     * Boxed so that a missing value stays null; the parcel keeps that null through writeValue and
     * readValue.
     */
    private Integer showfollowbtn;
    private int isBlackDiamond;
    private GrabWallBean grab_wall;
    private MedalsBean medals;
    private OrganizeBean organize;

    /**
     * Holds light as text plus the list of wall entries, each with its own is_light int flag.
     */
    public static class GrabWallBean implements Serializable {
        private String light;
        private List<ListBean> list;

        /**
         * is_light is an int flag, 0 until set.
         */
        public static class ListBean implements Serializable {
            private String img;
            private int is_light;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIs_light() {
                return is_light;
            }

            public void setIs_light(int is_light) {
                this.is_light = is_light;
            }
        }

        public String getLight() {
            return light;
        }

        public void setLight(String light) {
            this.light = light;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * Has two image fields, img and onimg. This type is separate from UserInfo.MedalsBean even
     * though both have the same shape, so the two are not interchangeable.
     */
    public static class MedalsBean implements Serializable {
        private String img;
        private String onimg;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    /**
     * level is an int while organize_id is text.
     */
    public static class OrganizeBean implements Serializable {
        private int level;
        private String name;
        private String organize_id;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrganize_id() {
            return organize_id;
        }

        public void setOrganize_id(String organize_id) {
            this.organize_id = organize_id;
        }
    }

    public UinfoModel() {
    }

    /**
     * Reads in the same order writeToParcel writes, and each read consumes the next value, so one
     * mismatch shifts every field after it. For example, swapping the vip_level and level reads
     * would make the int read take the start of the string data and leave everything after it
     * wrong.
     */
    protected UinfoModel(Parcel in) {
        nickname = in.readString();
        avatar = in.readString();
        sex = in.readString();
        sign = in.readString();
        address = in.readString();
        fans = in.readString();
        give = in.readString();
        gain = in.readString();
        concern = in.readString();
        vip_level = in.readString();
        level = in.readInt();
        // Each boolean reads true for any non-zero byte; writeToParcel only writes 1 or 0.
        myconcern = in.readByte() != 0;
        anchor = in.readByte() != 0;
        is_good_number = in.readByte() != 0;
        is_room_manager = in.readByte() != 0;
        ismanager = in.readByte() != 0;
        // readValue returns null when null was written, so showfollowbtn may be null after
        // unparceling.
        showfollowbtn = (Integer) in.readValue(Integer.class.getClassLoader());
        isBlackDiamond = in.readInt();
        // Each cast must match the type written at this position; a mismatch throws
        // ClassCastException.
        grab_wall = (GrabWallBean) in.readSerializable();
        medals = (MedalsBean) in.readSerializable();
        organize = (OrganizeBean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor.
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(sign);
        dest.writeString(address);
        dest.writeString(fans);
        dest.writeString(give);
        dest.writeString(gain);
        dest.writeString(concern);
        dest.writeString(vip_level);
        dest.writeInt(level);
        dest.writeByte((byte) (myconcern ? 1 : 0));
        dest.writeByte((byte) (anchor ? 1 : 0));
        dest.writeByte((byte) (is_good_number ? 1 : 0));
        dest.writeByte((byte) (is_room_manager ? 1 : 0));
        dest.writeByte((byte) (ismanager ? 1 : 0));
        // writeValue tags the value with its type, which is what lets a null Integer survive the
        // round trip.
        dest.writeValue(showfollowbtn);
        dest.writeInt(isBlackDiamond);
        // The nested objects are written with Java serialization, so any field added to them must
        // itself be Serializable.
        dest.writeSerializable(grab_wall);
        dest.writeSerializable(medals);
        dest.writeSerializable(organize);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android calls this to rebuild a card from a parcel.
     */
    public static final Creator<UinfoModel> CREATOR = new Creator<UinfoModel>() {
        @Override
        public UinfoModel createFromParcel(Parcel in) {
            return new UinfoModel(in);
        }

        @Override
        public UinfoModel[] newArray(int size) {
            return new UinfoModel[size];
        }
    };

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /**
     * Accessor names keep the field names, giving isIs_good_number, isIs_room_manager and
     * isIsmanager.
     */
    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    public boolean isIs_room_manager() {
        return is_room_manager;
    }

    public void setIs_room_manager(boolean is_room_manager) {
        this.is_room_manager = is_room_manager;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    /**
     * May return null; unboxing the result into an int throws NullPointerException.
     */
    public Integer getShowfollowbtn() {
        return showfollowbtn;
    }

    public void setShowfollowbtn(Integer showfollowbtn) {
        this.showfollowbtn = showfollowbtn;
    }

    public int getIsBlackDiamond() {
        return isBlackDiamond;
    }

    public void setIsBlackDiamond(int isBlackDiamond) {
        this.isBlackDiamond = isBlackDiamond;
    }

    /**
     * Null when never set or when null was parceled.
     */
    public GrabWallBean getGrab_wall() {
        return grab_wall;
    }

    public void setGrab_wall(GrabWallBean grab_wall) {
        this.grab_wall = grab_wall;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public OrganizeBean getOrganize() {
        return organize;
    }

    public void setOrganize(OrganizeBean organize) {
        this.organize = organize;
    }
}
