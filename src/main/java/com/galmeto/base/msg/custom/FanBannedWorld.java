/*
 * Custom message telling a chat that a user has been muted. It carries only the muted user's
 * nickname, read from the "nickname" key, and both the tip and the conversation preview show that
 * name followed by 已被禁言.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁言消息体
 */
public class FanBannedWorld extends BaseCustomMessage {

    /**
     * Starts empty, so the text is just 已被禁言 when there is no payload or no nickname.
     */
    String bannerName = "";

    public FanBannedWorld(int what) {
        super(60002);
    }

    public FanBannedWorld(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        // The null check lets a message without a payload keep the empty default name.
        if (valueJson != null) {
            bannerName = valueJson.optString("nickname", "");
        }
    }

    @Override
    public String getConvShowContent() {
        return bannerName + "已被禁言";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // Adds no fields, so a message built here sends no nickname.
        return json;
    }

}
