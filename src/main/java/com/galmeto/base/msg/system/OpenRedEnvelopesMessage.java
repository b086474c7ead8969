/*
 * Turns a red-envelope-opened notice into one line, the opener's nickname followed by "领取了红包". The
 * same text serves as both the chat tip and the conversation preview.
 */
package com.galmeto.base.msg.system;

import com.galmeto.base.helper.im.bean.BaseGroupSystemMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

/**
 * 红包领取通知 (userAction 3000): someone opened a red envelope of the group.
 */
public class OpenRedEnvelopesMessage extends BaseGroupSystemMessage {
    /**
     * 领取人昵称
     */
    private String nickname = "";

    public OpenRedEnvelopesMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseData(JSONObject value) {
        // optString yields an empty string for a missing key, so the line then begins directly
        // with "领取了红包".
        nickname = value.optString("nickname");
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return nickname + "领取了红包";
    }
}
