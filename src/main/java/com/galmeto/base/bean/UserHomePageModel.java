/*
 * Holds a user's home page as plain mutable fields with getters and setters and no logic.
 * Top-level fields cover profile, presence, counts and flags. MomentBean with its ListBean
 * entries, OrganizeInfoBean and InvesterBean hold the nested sections, while photo and video reuse
 * PhotoOrVideoBeen and onLiving reuses LiveModel. Objects and lists stay null, numbers 0 and
 * booleans false until set, so callers must handle an absent section. Unlike UinfoModel, it is not
 * Parcelable.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * A user's home page (userHomePage).
 */
public class UserHomePageModel {
    /**
     * uid is an int here, while UinfoModelWrap and UserInfo hold it as a String, so convert before
     * comparing.
     */
    private int uid;
    private String nickname;
    private String avatar;
    /**
     * Age, presence, activity and voice values are all strings; parse them before arithmetic or
     * comparison.
     */
    private String age;
    private String sex;
    private String sign;
    private String familyname;
    private String familyLevel;
    /**
     * is_online_remind is text rather than a boolean, so checks must compare strings.
     */
    private String is_online_remind;
    private String online_status;
    private String today_activity;
    private String all_activity;
    private String fans;
    private String concern;
    private String voice;
    private String voice_time;
    private String vip_level;
    private int level;
    /**
     * These counts are kept apart from the photo and video lists; nothing here keeps a count equal
     * to its list's size.
     */
    private int photo_num;
    private int video_num;
    /**
     * An int here, unlike UinfoModel's nullable Integer, so a missing value reads as 0.
     */
    private int showfollowbtn;
    /**
     * An int flag, 0 until set.
     */
    private int isBlackDiamond;
    /**
     * These boolean flags default to false until set.
     */
    private boolean isAnchor;
    private boolean isLive;
    private boolean is_agent;
    private boolean is_check;
    private boolean is_organize_auth;
    /**
     * Public as well as reachable through isMyconcern and setMyconcern; both routes touch the same
     * field.
     */
    public boolean myconcern;
    private LiveModel onLiving;
    private MomentBean moment;
    /**
     * photo and video share one element type; which list an entry sits in is the only marker of
     * its kind here.
     */
    private List<PhotoOrVideoBeen> photo;
    private List<PhotoOrVideoBeen> video;
    private OrganizeInfoBean organizeInfo;
    /**
     * Holds InvesterBean objects with one avatar each, unlike UserInfo, whose invester is a list
     * of plain strings.
     */
    private List<InvesterBean> invester;

    /**
     * count is kept apart from list; nothing here makes count equal to the list's size.
     */
    public static class MomentBean {
        private int count;
        private List<ListBean> list;

        /**
         * Each entry has path, mine_type and status, all of them text.
         */
        public static class ListBean {
            private String path;
            /**
             * mine_type and status are strings; compare them as text.
             */
            private String mine_type;
            private String status;

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getMine_type() {
                return mine_type;
            }

            public void setMine_type(String mine_type) {
                this.mine_type = mine_type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * Only the organization's name is kept.
     */
    public static class OrganizeInfoBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds only an avatar.
     */
    public static class InvesterBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Returns the int uid; a String uid from another type needs parsing first.
     */
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public String getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(String familyLevel) {
        this.familyLevel = familyLevel;
    }

    public String getIs_online_remind() {
        return is_online_remind;
    }

    public void setIs_online_remind(String is_online_remind) {
        this.is_online_remind = is_online_remind;
    }

    public String getOnline_status() {
        return online_status;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public String getToday_activity() {
        return today_activity;
    }

    public void setToday_activity(String today_activity) {
        this.today_activity = today_activity;
    }

    public String getAll_activity() {
        return all_activity;
    }

    public void setAll_activity(String all_activity) {
        this.all_activity = all_activity;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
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

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public int getShowfollowbtn() {
        return showfollowbtn;
    }

    public void setShowfollowbtn(int showfollowbtn) {
        this.showfollowbtn = showfollowbtn;
    }

    public int getIsBlackDiamond() {
        return isBlackDiamond;
    }

    public void setIsBlackDiamond(int isBlackDiamond) {
        this.isBlackDiamond = isBlackDiamond;
    }

    /**
     * Accessors keep the field names, giving isIsAnchor, isIsLive, isIs_agent, isIs_check and
     * isIs_organize_auth.
     */
    public boolean isIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public boolean isIs_agent() {
        return is_agent;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public boolean isIs_organize_auth() {
        return is_organize_auth;
    }

    public void setIs_organize_auth(boolean is_organize_auth) {
        this.is_organize_auth = is_organize_auth;
    }

    /**
     * Reads the same field as the public myconcern.
     */
    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public LiveModel getOnLiving() {
        return onLiving;
    }

    public void setOnLiving(LiveModel onLiving) {
        this.onLiving = onLiving;
    }

    /**
     * Null until set, so check it before reading count or list.
     */
    public MomentBean getMoment() {
        return moment;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }

    /**
     * May be null, since no empty list is set by default.
     */
    public List<PhotoOrVideoBeen> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PhotoOrVideoBeen> photo) {
        this.photo = photo;
    }

    public List<PhotoOrVideoBeen> getVideo() {
        return video;
    }

    public void setVideo(List<PhotoOrVideoBeen> video) {
        this.video = video;
    }

    public OrganizeInfoBean getOrganizeInfo() {
        return organizeInfo;
    }

    public void setOrganizeInfo(OrganizeInfoBean organizeInfo) {
        this.organizeInfo = organizeInfo;
    }

    public List<InvesterBean> getInvester() {
        return invester;
    }

    public void setInvester(List<InvesterBean> invester) {
        this.invester = invester;
    }
}
