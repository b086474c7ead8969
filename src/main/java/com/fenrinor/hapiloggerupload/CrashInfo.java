/*
 * Plain bean for one error report. toJsonStr serializes it through its getters, and fastjson fills
 * it back through the setters when a crash file is read.
 */
package com.fenrinor.hapiloggerupload;

import com.alibaba.fastjson.JSON;

/**
 * One report for the upload host: the common device/app fields, where and what failed, and the
 * text. Crash files hold it as JSON (toJsonStr), read back with fastjson through these accessors.
 */
public class CrashInfo {
    private String appid;
    private String uId;
    private String osVersion;
    private String version;
    private String osInfo;
    private String net_type;
    /**
     * A primitive long, so an unset timestamp serializes as 0 rather than being absent.
     */
    private long fileTimeStamp;
    private String excetionLocation;
    private String excetionTag;
    private String crashText;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    /**
     * JSON keys follow these accessor names, such as net_type and excetionLocation; renaming one
     * changes the key, and files already written would no longer fill that field.
     */
    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public long getFileTimeStamp() {
        return fileTimeStamp;
    }

    public void setFileTimeStamp(long fileTimeStamp) {
        this.fileTimeStamp = fileTimeStamp;
    }

    public String getExcetionLocation() {
        return excetionLocation;
    }

    public void setExcetionLocation(String excetionLocation) {
        this.excetionLocation = excetionLocation;
    }

    public String getExcetionTag() {
        return excetionTag;
    }

    public void setExcetionTag(String excetionTag) {
        this.excetionTag = excetionTag;
    }

    public String getCrashText() {
        return crashText;
    }

    public void setCrashText(String crashText) {
        this.crashText = crashText;
    }

    public String toJsonStr() {
        // The output must stay readable by fastjson into this class, so it reflects exactly the
        // accessors above.
        return JSON.toJSONString(this);
    }
}
