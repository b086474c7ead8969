/*
 * Carries one on-screen comment message with its sender's id, nickname, avatar, level and display
 * flags, exposed both as public fields and through getters and setters. A copy constructor clones
 * an existing entry, and two instance methods named Danmaku build fresh entries from loose values
 * or from a UserInfo, each setting location to the text "false". All fields are Strings or
 * primitives, so Java serialization needs nothing more from this class.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class DanmakuEntity implements Serializable {
    public String userId;  //用户id
    public String nickName;  //用户昵称
    public String headPic;  //用户头像
    public String msg;
    public String level;  //用户等级

    public int getLevelImgResource() {
        return levelImgResource;
    }

    public void setLevelImgResource(int levelImgResource) {
        this.levelImgResource = levelImgResource;
    }

    public String location;  //用户地址
    /**
     * Holds an int resource id that is 0 when unset, which is the value the UserInfo-based Danmaku
     * method leaves it at.
     */
    public int levelImgResource;
    public int type; //弹幕类型

    public boolean isFans;  //主播粉丝团标识

    public boolean isFans() {
        return isFans;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public boolean isFansTalk() {
        return fansTalk;
    }

    public void setFansTalk(boolean fansTalk) {
        this.fansTalk = fansTalk;
    }

    public int getFansTalkSkin() {
        return fansTalkSkin;
    }

    public void setFansTalkSkin(int fansTalkSkin) {
        this.fansTalkSkin = fansTalkSkin;
    }

    public boolean fansTalk;
    public int fansTalkSkin;
    public int redPackType;

    /**
     * Copies every field except location, so the new entry's location is null; a null argument
     * throws NullPointerException on the first read.
     */
    public DanmakuEntity(DanmakuEntity danmakuEntity) {
        this.userId = danmakuEntity.userId;
        this.nickName = danmakuEntity.nickName;
        this.headPic = danmakuEntity.headPic;
        this.msg = danmakuEntity.msg;
        this.level = danmakuEntity.level;
        this.type = danmakuEntity.type;
        this.levelImgResource = danmakuEntity.levelImgResource;
        this.isFans = danmakuEntity.isFans;
        this.fansTalk = danmakuEntity.fansTalk;
        this.fansTalkSkin = danmakuEntity.fansTalkSkin;
        this.redPackType = danmakuEntity.redPackType;
    }

    public int getRedPackType() {
        return redPackType;
    }

    public void setRedPackType(int redPackType) {
        this.redPackType = redPackType;
    }

    /**
     * Builds a new entry without changing this one; level and the fan flags stay at their
     * defaults, and the red-packet type is read from this instance's own field because no
     * parameter supplies it.
     */
    public DanmakuEntity Danmaku(String headPic, int levelImgResource, String nick_name,
                                 String user_id, String say_msg,int type) {
        DanmakuEntity danmaku = new DanmakuEntity();
        danmaku.setHeadPic(headPic);
        danmaku.setLevelImgResource(levelImgResource);
        danmaku.setMsg(say_msg);
        danmaku.setNickName(nick_name);
        danmaku.setUserId(user_id);
        danmaku.setLocation("false");
        danmaku.setType(type);
        danmaku.setRedPackType(redPackType);
        return danmaku;
    }

    /**
     * Fills a new entry from the user's avatar, nickname, uid and level, turning the level into
     * text with String.valueOf, so level 5 becomes "5"; levelImgResource stays 0, and a null
     * userBean throws NullPointerException.
     */
    public DanmakuEntity Danmaku(UserInfo userBean, String say_msg, int type, int redPackType) {
        DanmakuEntity danmaku = new DanmakuEntity();
        danmaku.setHeadPic(userBean.getAvatar());
        danmaku.setLevel(String.valueOf(userBean.getLevel()));
        danmaku.setMsg(say_msg);
        danmaku.setNickName(userBean.getNickname());
        danmaku.setUserId(userBean.getUid());
        danmaku.setLocation("false");
        danmaku.setType(type);
        danmaku.setRedPackType(redPackType);
        return danmaku;
    }

    public DanmakuEntity() {
    }

    @Override
    public String toString() {
        // Leaves out levelImgResource, isFans, fansTalk and fansTalkSkin, so two entries that
        // differ only in those fields print the same.
        return "DanmakuEntity{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headPic='" + headPic + '\'' +
                ", msg='" + msg + '\'' +
                ", level='" + level + '\'' +
                ", location='" + location + '\'' +
                ", type=" + type +
                ", redPackType=" + redPackType +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
