/*
 * Holds the logged-in user's profile as plain mutable fields with getters and setters and no
 * logic, with VipBean and MedalsBean for badge data. It is neither Parcelable nor Serializable, so
 * it cannot go into a Parcel or Bundle as is. Objects and strings stay null, ints 0 and booleans
 * false until set. The exception is isGetHonorCoin, which is boxed and can stay null.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * The logged-in user's profile, as UserInfoManager keeps it.
 */
public class UserInfo {
    /**
     * uid is text here; UserHomePageModel holds it as an int.
     */
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * level is an int while VipBean.level is text.
     */
    private int level;
    private VipBean vip;
    private MedalsBean medals;
    /**
     * Setters for the is-prefixed booleans drop the prefix: setMember, setManager,
     * setUidBindWeiXin, setCompleteGrowfund, setGetHonorCoin, setFamLeader and setOrgLeader.
     */
    private boolean isMember;
    private boolean isManager;
    private boolean is_good_number;
    /**
     * adorable, guard_tag and memberImg are plain strings, null until set.
     */
    private String adorable;
    private String guard_tag;
    private String memberImg;
    /**
     * coin is a string; parse it before arithmetic.
     */
    private String coin;
    private boolean isUidBindWeiXin;
    private String authStatus;
    /**
     * cellphone is text and may be null.
     */
    private String cellphone;
    private boolean is_signer;
    private String sign;
    /**
     * signer_type is text, separate from the is_signer boolean; nothing here keeps the two
     * consistent.
     */
    private String signer_type;
    private String sex;
    private String familyname;
    private String concern;
    private String fans;
    /**
     * Holds plain strings, unlike UserHomePageModel, whose invester holds InvesterBean objects.
     */
    private List<String> invester;
    /**
     * showGrowfund is text, groupFundUrl is the page address, and isCompleteGrowfund is a separate
     * flag.
     */
    private String showGrowfund;
    private String groupFundUrl;
    private boolean isCompleteGrowfund;
    /**
     * A boxed Boolean, so null is a third state besides true and false.
     */
    private Boolean isGetHonorCoin;
    private boolean isFamLeader;
    private boolean isOrgLeader;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Null until set; check it before reading level or onimg.
     */
    public VipBean getVip() {
        return vip;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public MedalsBean getMedals() {
        return medals;
    }

    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean isMember) {
        this.isMember = isMember;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    public boolean isIs_good_number() {
        return is_good_number;
    }

    public void setIs_good_number(boolean is_good_number) {
        this.is_good_number = is_good_number;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getGuard_tag() {
        return guard_tag;
    }

    public void setGuard_tag(String guard_tag) {
        this.guard_tag = guard_tag;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public boolean isUidBindWeiXin() {
        return isUidBindWeiXin;
    }

    public void setUidBindWeiXin(boolean isUidBindWeiXin) {
        this.isUidBindWeiXin = isUidBindWeiXin;
    }

    /**
     * authStatus is text; compare it as a string.
     */
    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public boolean isIs_signer() {
        return is_signer;
    }

    public void setIs_signer(boolean is_signer) {
        this.is_signer = is_signer;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSigner_type() {
        return signer_type;
    }

    public void setSigner_type(String signer_type) {
        this.signer_type = signer_type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    /**
     * Avatars of the user's top fans.
     */
    public List<String> getInvester() {
        // Returns the stored list itself, so changes made through it change this object.
        return invester;
    }

    public void setInvester(List<String> invester) {
        // Stores the given list without copying it.
        this.invester = invester;
    }

    /**
     * Non-empty when the growth fund entry is shown.
     */
    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public void setGroupFundUrl(String groupFundUrl) {
        this.groupFundUrl = groupFundUrl;
    }

    public boolean isCompleteGrowfund() {
        return isCompleteGrowfund;
    }

    public void setCompleteGrowfund(boolean isCompleteGrowfund) {
        this.isCompleteGrowfund = isCompleteGrowfund;
    }

    /**
     * Returns the boxed value. Using it directly in an if throws NullPointerException when it is
     * null, so compare with Boolean.TRUE.equals instead.
     */
    public Boolean isGetHonorCoin() {
        return isGetHonorCoin;
    }

    /**
     * Accepts null, which the getter then returns.
     */
    public void setGetHonorCoin(Boolean isGetHonorCoin) {
        this.isGetHonorCoin = isGetHonorCoin;
    }

    public boolean isFamLeader() {
        return isFamLeader;
    }

    public void setFamLeader(boolean isFamLeader) {
        this.isFamLeader = isFamLeader;
    }

    public boolean isOrgLeader() {
        return isOrgLeader;
    }

    public void setOrgLeader(boolean isOrgLeader) {
        this.isOrgLeader = isOrgLeader;
    }

    /**
     * VIP level and its badge image.
     */
    public static class VipBean {
        /**
         * Both VIP fields are text, null until set.
         */
        private String level;
        private String onimg;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }

    /**
     * The medal badge images.
     */
    public static class MedalsBean {
        /**
         * Same shape as UinfoModel.MedalsBean but a separate type and not Serializable, so one
         * can't be passed where the other is expected.
         */
        private String img;
        private String onimg;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }
}
