/*
 * Carries a video's author, follow and like state, counters and a VideoShare. It implements
 * Parcelable so it can travel between Android components inside a Bundle or Intent. The parcel
 * constructor reads fields in the same order that writeToParcel writes them, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A short video's author and counters as the viewer sees them (enterVideo); 1 = followed / liked.
 */
public class EnterVideo implements Parcelable {
    private String nickname;
    private String avatar;
    private int isFollowed;
    private int isLiked;
    private int like_num;
    private int share_num;
    private VideoShare share;

    public EnterVideo() {
    }

    /**
     * Reads two strings, four ints and then the share. If any two reads were swapped, every later
     * value would come back shifted, for example like_num ending up in isLiked.
     */
    protected EnterVideo(Parcel in) {
        nickname = in.readString();
        avatar = in.readString();
        isFollowed = in.readInt();
        isLiked = in.readInt();
        like_num = in.readInt();
        share_num = in.readInt();
        // Passes VideoShare's class loader so the nested parcelable's class can be found when it
        // is read back.
        share = in.readParcelable(VideoShare.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(isFollowed);
        dest.writeInt(isLiked);
        dest.writeInt(like_num);
        dest.writeInt(share_num);
        dest.writeParcelable(share, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0, because nothing written to the parcel holds a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name when creating instances from a parcel.
     */
    public static final Creator<EnterVideo> CREATOR = new Creator<EnterVideo>() {
        @Override
        public EnterVideo createFromParcel(Parcel in) {
            return new EnterVideo(in);
        }

        @Override
        public EnterVideo[] newArray(int size) {
            return new EnterVideo[size];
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

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public VideoShare getShare() {
        return share;
    }

    public void setShare(VideoShare share) {
        this.share = share;
    }
}
