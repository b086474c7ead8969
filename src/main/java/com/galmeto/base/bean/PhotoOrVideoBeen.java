/*
 * Describes one photo or video item and serves ImgWatchAble and IsmallVideoPlayAble by mapping its
 * own fields onto their accessors: path backs both getImgPath and getPlayUrl, cover_path the
 * cover, uid the user id, status the auth status, topic_name the nick and content the title.
 * writeToParcel flattens it into an Android Parcel, and CREATOR rebuilds it through the protected
 * constructor, which reads fields back in the order they were written. Public fields such as
 * upLoadProcess, selectedTopic and isCompress can be changed directly without setters.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PhotoOrVideoBeen
        implements ImgWatchAble, IsmallVideoPlayAble {
    private String id;
    private String uid;
    private String path;
    private String init_time;
    private String cover_path;
    private String status;
    private int time;

    private UploadStatus uploadStatus;
    public int upLoadProcess = 0;
    public String topic_id;
    public String topic_name;
    public boolean isSyncDy = false;//是否同步动态
    public String content = "";//内容
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with a new list built from
     * the Parcel, so code should not hold on to the original list object.
     */
    public List<TopicBean> selectedTopic = new ArrayList<>();//话题
    public boolean isCompress = false;//是否压缩
    public String adress = "";//地址
    public String size = "";//大小

    /**
     * 是否照相还是上传
     */
    public AlbumType albumType;

    public PhotoOrVideoBeen() {
    }


    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read and corrupts the rebuilt object.
     */
    protected PhotoOrVideoBeen(Parcel in) {
        id = in.readString();
        uid = in.readString();
        path = in.readString();
        init_time = in.readString();
        cover_path = in.readString();
        status = in.readString();
        time = in.readInt();
        upLoadProcess = in.readInt();
        topic_id = in.readString();
        topic_name = in.readString();
        isSyncDy = in.readByte() != 0;
        content = in.readString();
        // TopicBean.CREATOR builds each element, so this read must line up with writeTypedList in
        // writeToParcel.
        selectedTopic = in.createTypedArrayList(TopicBean.CREATOR);
        adress = in.readString();
        size = in.readString();
        isCompress = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(path);
        dest.writeString(init_time);
        dest.writeString(cover_path);
        dest.writeString(status);
        dest.writeInt(time);
        dest.writeInt(upLoadProcess);
        dest.writeString(topic_id);
        dest.writeString(topic_name);
        // A boolean becomes byte 1 or 0 here, and the constructor turns it back with != 0, so any
        // non-zero byte reads as true.
        dest.writeByte((byte) (isSyncDy ? 1 : 0));
        dest.writeString(content);
        dest.writeTypedList(selectedTopic);
        dest.writeString(adress);
        dest.writeString(size);
        dest.writeByte((byte) (isCompress ? 1 : 0));
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PhotoOrVideoBeen> CREATOR = new Parcelable.Creator<PhotoOrVideoBeen>() {
        @Override
        public PhotoOrVideoBeen createFromParcel(Parcel in) {
            return new PhotoOrVideoBeen(in);
        }

        @Override
        public PhotoOrVideoBeen[] newArray(int size) {
            return new PhotoOrVideoBeen[size];
        }
    };

    @Override
    public String toString() {
        return "PhotoOrVideoBeen{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", path='" + path + '\'' +
                ", init_time='" + init_time + '\'' +
                ", cover_path='" + cover_path + '\'' +
                ", status='" + status + '\'' +
                ", time=" + time +
                ", uploadStatus=" + uploadStatus +
                ", upLoadProcess=" + upLoadProcess +
                ", isCompress=" + isCompress +
                ", albumType=" + albumType +
                '}';
    }

    public AlbumType getAlbumType() {
        return albumType;
    }

    public void setAlbumType(AlbumType albumType) {
        this.albumType = albumType;
    }

    /**
     * Returns the same id as getId, so the interface view and the bean share one identifier.
     */
    @Override
    public String getVideoId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getInit_time() {
        return init_time;
    }

    public void setInit_time(String init_time) {
        this.init_time = init_time;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public UploadStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Builds a new Uri from path on each call; the same path string is also returned by
     * getImgPath.
     */
    @NotNull
    @Override
    public Uri getPlayUrl() {
        return Uri.parse(path);
    }

    @NotNull
    @Override
    public Uri getVideoCover() {
        return Uri.parse(cover_path);
    }


    @Override
    public String getImgPath() {
        return path;
    }

    @NotNull
    @Override
    public String getUserId() {
        return uid;
    }

    @Override
    public String getVideoAuthStatus() {
        return status;
    }

    /**
     * The nick reported to the interface comes from topic_name, and getVideoTitte below returns
     * content.
     */
    @NotNull
    @Override
    public String getUserNick() {
        return topic_name;
    }

    @NotNull
    @Override
    public String getVideoTitte() {
        return content;
    }
}
