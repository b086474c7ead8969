package com.galmeto.base.bean;

/**
 * What a moment share shows (title, text, image), the heat it added and the key that confirms it.
 */
public class MomentShare {
    public String title;
    public String desc;
    public String avatar;
    public String nickname;
    public String addHeat = "0";
    public String authRandStr;
}
