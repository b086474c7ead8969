/*
 * Base data for comments and replies, with getters and setters over snake_case fields. Parcelling
 * writes the whole object as one Serializable and reads it back with readSerializable, so the
 * concrete subclass and its fields survive as long as they are serializable. like_num and is_lord
 * hold numbers as text and start at "0".
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * What a comment and a reply share: id, author, text, likes. Parcelled through its Serializable
 * form.
 */
public abstract class AbsComment implements Parcelable, Serializable {
    private String id;
    private String uid;
    private String avatar;
    private String nickname;
    private String content;
    /**
     * The count is held as text, with "0" for an object whose count was never set.
     */
    private String like_num = "0";
    private boolean is_like;
    /** "1" when the author is the moment's owner. */
    private String is_lord = "0";
    private String time_desc;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLike_num() { return like_num; }
    public void setLike_num(String like_num) { this.like_num = like_num; }
    public boolean isIs_like() { return is_like; }
    public void setIs_like(boolean is_like) { this.is_like = is_like; }
    public String getIs_lord() { return is_lord; }
    public void setIs_lord(String is_lord) { this.is_lord = is_lord; }
    public String getTime_desc() { return time_desc; }
    public void setTime_desc(String time_desc) { this.time_desc = time_desc; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable serializes the runtime subclass, so subclass fields travel too without
        // an override of this method.
        dest.writeSerializable(this);
    }

    public static final Creator<AbsComment> CREATOR = new Creator<AbsComment>() {
        @Override
        public AbsComment createFromParcel(Parcel in) {
            // The result keeps its subclass, so callers can cast it further. An object that does
            // not deserialize to an AbsComment fails this cast.
            return (AbsComment) in.readSerializable();
        }

        @Override
        public AbsComment[] newArray(int size) {
            return new AbsComment[size];
        }
    };
}
