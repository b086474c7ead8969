/*
 * Custom message telling a chat that a user's mute has been lifted. It reads only the "nickname"
 * key, and both the tip and the conversation preview show that name followed by 可以开始发言.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解除禁言消息体
 */
public class FanNotBannedWorld extends BaseCustomMessage {

    /**
     * Starts empty, so the text is just 可以开始发言 when there is no payload or no nickname.
     */
    String bannerName = "";

    public FanNotBannedWorld(int what) {
        super(60003);
    }

    public FanNotBannedWorld(TIMMessage timMessage) {
        super(timMessage);
    }


    @Override
    protected void parseData(JSONObject valueJson) {
        // A null payload leaves the empty default name in place.
        if (valueJson != null) {
            bannerName = valueJson.optString("nickname", "");
        }
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return bannerName + "可以开始发言";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // Adds no fields, so a message built here sends no nickname.
        return json;
    }

}
