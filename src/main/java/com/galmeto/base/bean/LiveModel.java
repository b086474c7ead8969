/*
 * Holds a live room's fields, including a nested host, and carries them between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, the Parcel constructor reads
 * them back in that same order, and CREATOR hands that constructor to Android. The host travels as
 * a presence byte plus its three strings.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A live room as listed and entered: its host, stream and state.
 */
public class LiveModel implements Parcelable {
    /**
     * HostBean isn't Parcelable, so its three fields are written inline by writeToParcel and
     * rebuilt by the Parcel constructor.
     */
    private HostBean host;
    private String uid;
    private String title;
    private String cover;
    private String avRoomId;
    private String group_id;
    private String chatRoomId;
    /**
     * A null steamurl comes back from a parcel as null and an empty one as empty, because
     * writeStringList and createStringArrayList keep that difference.
     */
    private List<String> steamurl;
    private boolean secret;
    private boolean show;
    private String xanchor;
    private int admireCount;
    private String watchCount;
    private String guardtag;
    private String vip_level;
    private int level;
    private String onMedalImg;
    private int room_type;

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getGuardtag() {
        return guardtag;
    }

    public void setGuardtag(String guardtag) {
        this.guardtag = guardtag;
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

    public String getOnMedalImg() {
        return onMedalImg;
    }

    public void setOnMedalImg(String onMedalImg) {
        this.onMedalImg = onMedalImg;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    /**
     * Leaves every field null, false or 0 until the setters fill it.
     */
    public LiveModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a parcel carries no field
     * names, so changing the order or the set of fields on only one side shifts every later read
     * onto the wrong value.
     */
    protected LiveModel(Parcel in) {
        // The leading byte says whether a host follows: 1 means three strings for uid, username
        // and avatar come next, 0 means none do and host stays null.
        if (in.readByte() != 0) {
            host = new HostBean();
            host.setUid(in.readString());
            host.setUsername(in.readString());
            host.setAvatar(in.readString());
        }
        uid = in.readString();
        title = in.readString();
        cover = in.readString();
        avRoomId = in.readString();
        group_id = in.readString();
        chatRoomId = in.readString();
        steamurl = in.createStringArrayList();
        // Booleans travel as single bytes; any nonzero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        secret = in.readByte() != 0;
        show = in.readByte() != 0;
        xanchor = in.readString();
        admireCount = in.readInt();
        watchCount = in.readString();
        guardtag = in.readString();
        vip_level = in.readString();
        level = in.readInt();
        onMedalImg = in.readString();
        room_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte goes first; for a null host it is 0 and the three strings are skipped,
        // so the reader's next readString gets uid rather than a host field.
        dest.writeByte((byte) (host != null ? 1 : 0));
        if (host != null) {
            dest.writeString(host.getUid());
            dest.writeString(host.getUsername());
            dest.writeString(host.getAvatar());
        }
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(avRoomId);
        dest.writeString(group_id);
        dest.writeString(chatRoomId);
        dest.writeStringList(steamurl);
        dest.writeByte((byte) (secret ? 1 : 0));
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeString(xanchor);
        dest.writeInt(admireCount);
        dest.writeString(watchCount);
        dest.writeString(guardtag);
        dest.writeString(vip_level);
        dest.writeInt(level);
        dest.writeString(onMedalImg);
        // room_type is the last value written and the last one read, so a new field has to be
        // appended after it in both methods.
        dest.writeInt(room_type);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors, which fits because every value written is a
        // string, int, byte or string list.
        return 0;
    }

    /**
     * Android rebuilds a LiveModel from a parcel through this static CREATOR, which only forwards
     * to the Parcel constructor.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };

    /**
     * The anchor.
     */
    public static class HostBean {
        /**
         * HostBean's three fields are exactly the ones LiveModel's parcel code copies; a field
         * added here is lost across a parcel unless both parcel methods carry it too.
         */
        private String uid;
        private String username;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
