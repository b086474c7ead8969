/*
 * Custom message of type 63, sent when a user applies to join a guild. It carries no payload
 * fields, so packing and parsing do nothing, and its preview is always the fixed text
 * 我申请了您的公会，请您查收！.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/** "我申请了您的公会，请您查收！"
 */
public class GuildApplyMessage extends BaseCustomMessage {
    public GuildApplyMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildApplyMessage() {
        super(63);
    }

    @Override
    public String getConvShowContent() {
        return "我申请了您的公会，请您查收！";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return json;
    }

    @Override
    protected void parseData(JSONObject valueJson) {

    }

}
