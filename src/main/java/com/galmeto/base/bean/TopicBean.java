/*
 * Describes one moments topic and moves it between Android components as a Parcelable, carrying
 * id, content and a select flag. The Parcel constructor reads in the order writeToParcel writes:
 * id, content, then select as one byte.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A moments topic.
 */
public class TopicBean implements Parcelable {
    /** Id of the pseudo-topic that lists the latest moments of all topics. */
    public static final String topID = "0";

    /**
     * Compare id with topID using equals, since both are Strings.
     */
    private String id;
    private String content;
    private boolean select;

    public TopicBean() {
    }

    protected TopicBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * Android calls this to rebuild a topic from a parcel.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
