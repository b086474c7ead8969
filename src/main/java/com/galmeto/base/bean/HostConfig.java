/*
 * Holds configuration values that Gson fills from JSON by matching each key to a field name. It
 * has the strings main, static, socket, qyweb, qywebnew, live key and licence, three qyim values
 * and a nested zhichi object. Nothing here validates or combines the values; callers read them
 * through the getters. A key missing from the JSON leaves its String field null and its int field
 * 0.
 */
package com.galmeto.base.bean;

import com.google.gson.annotations.SerializedName;

public class HostConfig {
    private String live_key;
    private String live_licence;
    private String main;
    /**
     * static is a Java keyword, so the field is named staticX and this annotation binds it to the
     * JSON key "static"; the Java field can be renamed freely as long as the annotation stays.
     */
    @SerializedName("static")
    private String staticX;
    private String qyweb;
    private String qywebnew;
    private String socket;
    /**
     * Gson binds by field name, so the JSON key is zhichi even though the accessors are named
     * getZhichiBean and setZhichiBean; renaming this field changes the expected key.
     */
    private ZhichiBean zhichi;
    /**
     * An int field reads 0 when its key is absent, so 0 cannot be told apart from a missing value;
     * the same holds for qyimAccountType.
     */
    private int qyimSdkAppId;
    private int qyimAccountType;
    private String qyimBigGroupID;

    public String getLive_licence() {
        return live_licence;
    }

    public void setLive_licence(String live_licence) {
        this.live_licence = live_licence;
    }

    public String getLive_key() {
        return live_key;
    }

    public void setLive_key(String live_key) {
        this.live_key = live_key;
    }

    public ZhichiBean getZhichiBean() {
        return zhichi;
    }

    public void setZhichiBean(ZhichiBean zhichi) {
        this.zhichi = zhichi;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getStaticX() {
        return staticX;
    }

    public void setStaticX(String staticX) {
        this.staticX = staticX;
    }

    public String getQyweb() {
        return qyweb;
    }

    public void setQyweb(String qyweb) {
        this.qyweb = qyweb;
    }

    public String getQywebnew() {
        return qywebnew;
    }

    public void setQywebnew(String qywebnew) {
        this.qywebnew = qywebnew;
    }

    public String getSocket() {
        return socket;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public int getQyimSdkAppId() {
        return qyimSdkAppId;
    }

    public void setQyimSdkAppId(int qyimSdkAppId) {
        this.qyimSdkAppId = qyimSdkAppId;
    }

    public int getQyimAccountType() {
        return qyimAccountType;
    }

    public void setQyimAccountType(int qyimAccountType) {
        this.qyimAccountType = qyimAccountType;
    }

    public String getQyimBigGroupID() {
        return qyimBigGroupID;
    }

    public void setQyimBigGroupID(String qyimBigGroupID) {
        this.qyimBigGroupID = qyimBigGroupID;
    }

    /**
     * Each field starts as an empty string, so a zhichi object that omits a key keeps "" rather
     * than null. If the whole zhichi key is absent, the outer field stays null.
     */
    public static class ZhichiBean {
        private String sysNum = "";
        private String channelFlg = "";
        private String groupId = "";
        private String appKey = "";

        public String getSysNum() {
            return sysNum;
        }

        public void setSysNum(String sysNum) {
            this.sysNum = sysNum;
        }

        public String getChannelFlg() {
            return channelFlg;
        }

        public void setChannelFlg(String channelFlg) {
            this.channelFlg = channelFlg;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }
}
