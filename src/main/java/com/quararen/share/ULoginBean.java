/*
 * Plain holder for the user data that a platform sign-in step hands to UAuthListener.onSuccess. It
 * is filled and read through getters and setters, which store values as given without any check.
 */
package com.quararen.share;

/**
 * What a platform returns about the signed-in user: ids, token and profile.
 */
public class ULoginBean {
    /**
     * Starts as an empty string, unlike the other fields, which stay null until set.
     */
    private String uid = "";
    private String openid;
    private String unionid;
    private String token;
    private String name;
    private String headimgurl;
    private String sex;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
