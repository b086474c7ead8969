/*
 * Holds six chart series lists and carries them across a Parcel: dates both as text and as Long
 * values, plus four Integer series. The setters and getters store and return the list objects
 * themselves, so no copy is made. The only constructor reads from a Parcel, so building an
 * instance needs a Parcel or CREATOR.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BarChartModel implements Parcelable {

    private List<String> dateList;
    private List<Integer> liveTimes;
    private List<Integer> shellIncomde;
    private List<Integer> watchCount;
    private List<Integer> sendGift;
    private List<Long> dateListUnix;

    public List<Long> getDateListUnix() {
        return dateListUnix;
    }

    public void setDateListUnix(List<Long> dateListUnix) {
        this.dateListUnix = dateListUnix;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public List<Integer> getLiveTimes() {
        return liveTimes;
    }

    public void setLiveTimes(List<Integer> liveTimes) {
        this.liveTimes = liveTimes;
    }

    public List<Integer> getShellIncomde() {
        return shellIncomde;
    }

    public void setShellIncomde(List<Integer> shellIncomde) {
        this.shellIncomde = shellIncomde;
    }

    public List<Integer> getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(List<Integer> watchCount) {
        this.watchCount = watchCount;
    }

    public List<Integer> getSendGift() {
        return sendGift;
    }

    public void setSendGift(List<Integer> sendGift) {
        this.sendGift = sendGift;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The String list goes through writeStringList, which pairs with createStringArrayList on
        // read. The number lists go through writeList, which tags each element's type so that
        // readArrayList can rebuild the Integer and Long values.
        dest.writeStringList(this.dateList);
        dest.writeList(this.liveTimes);
        dest.writeList(this.shellIncomde);
        dest.writeList(this.watchCount);
        dest.writeList(this.sendGift);
        dest.writeList(this.dateListUnix);
    }

    /**
     * Reads back in write order. A list written as null comes back as null, and a non-null one
     * comes back as a new ArrayList.
     */
    protected BarChartModel(Parcel in) {
        this.dateList = in.createStringArrayList();
        this.liveTimes = in.readArrayList(Integer.class.getClassLoader());
        this.shellIncomde = in.readArrayList(Integer.class.getClassLoader());
        this.watchCount = in.readArrayList(Integer.class.getClassLoader());
        this.sendGift = in.readArrayList(Integer.class.getClassLoader());
        this.dateListUnix = in.readArrayList(Long.class.getClassLoader());
    }

    public static final Creator<BarChartModel> CREATOR = new Creator<BarChartModel>() {
        @Override
        public BarChartModel createFromParcel(Parcel source) {
            return new BarChartModel(source);
        }

        @Override
        public BarChartModel[] newArray(int size) {
            return new BarChartModel[size];
        }
    };
}
