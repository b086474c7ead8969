/*
 * Carries seven String fields that summarise a live session: a name, an avatar, start and end
 * times, a total live time, a rate and a title. It moves them across Android Parcels.
 * writeToParcel writes the fields in a fixed order and the Parcel constructor reads them back in
 * that same order, while CREATOR links the two for the framework.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeInfoModel implements Parcelable {
    /**
     * Field name is kept as spelled, and its getter and setter repeat the same spelling.
     */
    private String nickanem;
    private String avatar;
    private String start_time;
    private String end_time;
    private String total_live_time;
    private String lead_rate;
    private String title;

    /**
     * Reads must follow writeToParcel's order exactly, because parcelled strings carry no names.
     * Swapping two lines here would put, say, the avatar value into nickanem. A new field must be
     * added at the same position in both methods.
     */
    protected HomeInfoModel(Parcel in) {
        nickanem = in.readString();
        avatar = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        total_live_time = in.readString();
        lead_rate = in.readString();
        title = in.readString();
    }

    public static final Creator<HomeInfoModel> CREATOR = new Creator<HomeInfoModel>() {
        @Override
        public HomeInfoModel createFromParcel(Parcel in) {
            return new HomeInfoModel(in);
        }

        @Override
        public HomeInfoModel[] newArray(int size) {
            return new HomeInfoModel[size];
        }
    };

    public String getNickanem() {
        return nickanem;
    }

    public void setNickanem(String nickanem) {
        this.nickanem = nickanem;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTotal_live_time() {
        return total_live_time;
    }

    public void setTotal_live_time(String total_live_time) {
        this.total_live_time = total_live_time;
    }

    public String getLead_rate() {
        return lead_rate;
    }

    public void setLead_rate(String lead_rate) {
        this.lead_rate = lead_rate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString pairs with the readString at the same position in the Parcel constructor; a
     * null String is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickanem);
        dest.writeString(avatar);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(total_live_time);
        dest.writeString(lead_rate);
        dest.writeString(title);
    }
}
