/*
 * Reply of type 59 declining a guild invite. It carries no fields, and the tip and the preview
 * both use text chosen by isSelf().
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildInviteRefuseMessage extends BaseCustomMessage {
    public GuildInviteRefuseMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildInviteRefuseMessage() {
        super(59);
    }

    @Override
    protected void parseData(JSONObject valueJson) {

    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        // When isSelf() is true the text reads 您拒绝加入当前公会, otherwise 对方已拒绝邀请.
        return isSelf() ? "您拒绝加入当前公会" : "对方已拒绝邀请";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return json;
    }
}
