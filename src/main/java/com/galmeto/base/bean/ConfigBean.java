/*
 * Holds three display switches, each a plain boolean that starts false until its setter is called;
 * nothing in the class reads or combines them.
 */
package com.galmeto.base.bean;

/**
 * des 配置信息
 */
public class ConfigBean {
    /**
     * isShowDailyDraw : true
     * isShowSecret : true
     * isShowActivityIcon : true
     */

    private boolean isShowDailyDraw;
    private boolean isShowSecret;
    private boolean isShowActivityIcon;

    /**
     * The getter and setter pairs share the property names isShowDailyDraw, isShowSecret and
     * isShowActivityIcon, since bean naming strips "is" from isIs and "set" from setIs.
     */
    public boolean isIsShowDailyDraw() {
        return isShowDailyDraw;
    }

    public void setIsShowDailyDraw(boolean isShowDailyDraw) {
        this.isShowDailyDraw = isShowDailyDraw;
    }

    public boolean isIsShowSecret() {
        return isShowSecret;
    }

    public void setIsShowSecret(boolean isShowSecret) {
        this.isShowSecret = isShowSecret;
    }

    public boolean isIsShowActivityIcon() {
        return isShowActivityIcon;
    }

    public void setIsShowActivityIcon(boolean isShowActivityIcon) {
        this.isShowActivityIcon = isShowActivityIcon;
    }
}
