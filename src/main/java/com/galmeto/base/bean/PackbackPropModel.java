/*
 * Models a backpack item with string fields, a count, an optional nested RucksackGrabBeen and a
 * public selectNum counter. Its ordering in compareTo depends only on the nested grab. Items whose
 * grab has is_intensify equal to "1" come first, then other items with a grab, then items with
 * none. Ties inside the first two groups are broken by grab_price in descending order. The nested
 * class can be written to and read from an Android Parcel, while the outer class only implements
 * Comparable.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PackbackPropModel
implements Comparable<PackbackPropModel>{

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private String pid;
    private String prid;
    private String cateid;
    private String prop;

    private String img;
    private String linkurl;
    private String desctxt;
    private int num;


    private String newer;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getNewer() {
        return newer;
    }

    public void setNewer(String newer) {
        this.newer = newer;
    }

    /**
     * Lists the scalar fields but leaves out rucksackGrab and selectNum, so log output does not
     * show what compareTo sorts by.
     */
    @Override
    public String toString() {
        return "PackbackPropModel{" +
                "prid='" + prid + '\'' +
                ", cateid='" + cateid + '\'' +
                ", prop='" + prop + '\'' +
                ", img='" + img + '\'' +
                ", linkurl='" + linkurl + '\'' +
                ", desctxt='" + desctxt + '\'' +
                ", num='" + num + '\'' +
                ", newer='" + newer + '\'' +
                ", pid='" + pid + '\'' +
                '}';
    }

    /**
     * A negative result puts this item first. Example: this has is_intensify "1" and grab_price
     * "50", o has "1" and "80"; the first branch gives 80 - 50 = 30, which is positive, so o sorts
     * before this.
     */
    @Override
    public int compareTo(@NonNull PackbackPropModel o) {
        // Whenever a side has a grab, its is_intensify must be non-null because equals is called
        // on it directly, and grab_price must parse as an int or Integer.parseInt throws
        // NumberFormatException.
        if (getRucksackGrab()!=null&&getRucksackGrab().getIs_intensify().equals("1")&&o.getRucksackGrab()!=null&&o.getRucksackGrab().getIs_intensify().equals("1")){
            return Integer.parseInt(o.getRucksackGrab().grab_price)-Integer.parseInt(getRucksackGrab().grab_price);
        }else if (getRucksackGrab()!=null&&getRucksackGrab().getIs_intensify().equals("1")){
            // Reached when this grab is intensified and o either has no grab or has one that is
            // not intensified.
            return -1;
        }else if (o.getRucksackGrab()!=null&&o.getRucksackGrab().getIs_intensify().equals("1")){
            return 1;
        }else if (getRucksackGrab()!=null&&o.getRucksackGrab()!=null){
            // Neither grab is intensified here, so two non-null grabs fall back to the same
            // descending grab_price order as the first branch.
            return Integer.parseInt(o.getRucksackGrab().grab_price)-Integer.parseInt(getRucksackGrab().grab_price);
        }else if (getRucksackGrab()!=null){
            // Only this item has a grab; past this point, o with a grab gives 1 and two items
            // without grabs compare as 0.
            return -1;
        }else return o.getRucksackGrab()!=null?1:0;
    }

    /**
     * The protected constructor and writeToParcel must handle the same nine strings in the same
     * order, grab_name first and num last, because Parcel values are read back by position.
     */
    public static class RucksackGrabBeen implements Parcelable {

        private String category;
        private String svga;
        private String grab_name;
        private String is_luck;
        private String img;
        private String grab_price;
        private String is_intensify;
        private String num;
        private String grab_id;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        private String cid;

        protected RucksackGrabBeen(Parcel in) {
            grab_name = in.readString();
            grab_price = in.readString();
            img = in.readString();
            grab_id = in.readString();
            category = in.readString();
            svga = in.readString();
            is_luck = in.readString();
            is_intensify = in.readString();
            num = in.readString();
        }

        /**
         * createFromParcel hands the Parcel to the protected constructor, and newArray allocates a
         * typed array of the requested size.
         */
        public static final Creator<RucksackGrabBeen> CREATOR = new Creator<RucksackGrabBeen>() {
            @Override
            public RucksackGrabBeen createFromParcel(Parcel in) {
                return new RucksackGrabBeen(in);
            }

            @Override
            public RucksackGrabBeen[] newArray(int size) {
                return new RucksackGrabBeen[size];
            }
        };

        public String getGrab_name() {
            return grab_name;
        }

        public void setGrab_name(String grab_name) {
            this.grab_name = grab_name;
        }

        public String getGrab_price() {
            return grab_price;
        }

        public void setGrab_price(String grab_price) {
            this.grab_price = grab_price;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGrab_id() {
            return grab_id;
        }

        public void setGrab_id(String grab_id) {
            this.grab_id = grab_id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public String getIs_luck() {
            return is_luck;
        }

        public void setIs_luck(String is_luck) {
            this.is_luck = is_luck;
        }

        public String getIs_intensify() {
            return is_intensify;
        }

        public void setIs_intensify(String is_intensify) {
            this.is_intensify = is_intensify;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Returns 0 because the written data holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeString(grab_name);
            dest.writeString(grab_price);
            dest.writeString(img);
            dest.writeString(grab_id);
            dest.writeString(category);
            dest.writeString(svga);
            dest.writeString(is_luck);
            dest.writeString(is_intensify);
            dest.writeString(num);
        }
    }

    private RucksackGrabBeen rucksackGrab;

    public RucksackGrabBeen getRucksackGrab() {
        return rucksackGrab;
    }

    public void setRucksackGrab(RucksackGrabBeen rucksackGrab) {
        this.rucksackGrab = rucksackGrab;
    }

    /**
     * Public mutable counter starting at 0; it is not part of toString or compareTo.
     */
    public int selectNum = 0;

}
