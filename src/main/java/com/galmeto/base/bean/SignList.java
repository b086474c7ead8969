/*
 * Carries the sign-in status and the per-day reward list between Android components as a
 * Parcelable. StatusBean and each ItemsBean are Serializable, so the parcel stores them through
 * Java serialization rather than field by field. The Parcel constructor must read in the order
 * writeToParcel writes: status, then the list.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.Serializable;
import java.util.List;

/**
 * The daily sign-in state: the run of days so far and the reward of each day.
 */
public class SignList implements Parcelable {
    private StatusBean status;
    private List<ItemsBean> items;

    public static class StatusBean implements Serializable {
        /**
         * keepOn here, and days and coins in ItemsBean, are strings; parse them before doing
         * arithmetic.
         */
        private String keepOn;
        private boolean todaySignIn;

        public String getKeepOn() {
            return keepOn;
        }

        public void setKeepOn(String keepOn) {
            this.keepOn = keepOn;
        }

        public boolean isTodaySignIn() {
            return todaySignIn;
        }

        public void setTodaySignIn(boolean todaySignIn) {
            this.todaySignIn = todaySignIn;
        }
    }

    public static class ItemsBean implements Serializable {
        private String days;
        private String coins;

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }
    }

    public SignList() {
    }

    protected SignList(Parcel in) {
        status = (StatusBean) in.readSerializable();
        // Reads the list back as an ArrayList, resolving the Serializable items with this class's
        // loader.
        items = in.readArrayList(SignList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keeps the order the Parcel constructor reads; reordering these two writes breaks
        // unparceling.
        dest.writeSerializable(status);
        dest.writeList(items);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    /**
     * Android calls this to rebuild instances, so it must stay public, static and named CREATOR.
     */
    public static final Creator<SignList> CREATOR = new Creator<SignList>() {
        @Override
        public SignList createFromParcel(Parcel in) {
            return new SignList(in);
        }

        @Override
        public SignList[] newArray(int size) {
            return new SignList[size];
        }
    };

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
