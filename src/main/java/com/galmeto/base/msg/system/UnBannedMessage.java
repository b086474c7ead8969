/*
 * Turns an unban notice into a tip line. The line speaks to the reader when the unbanned user is
 * the current user and names the user otherwise, and the same text serves as the chat tip and the
 * conversation preview.
 */
package com.galmeto.base.msg.system;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.im.bean.BaseGroupSystemMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

/**
 * 解除禁言消息 (userAction 4000), the counterpart of the guild ban notice BannedMessage.
 */
public class UnBannedMessage extends BaseGroupSystemMessage {
    /**
     * 被解除禁言用户id
     */
    private int forbidden_uid;
    /**
     * 被解除禁言用户昵称
     */
    private String forbidden_nickname = "";

    public UnBannedMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseData(JSONObject value) {
        // optInt yields 0 for a missing or non-numeric id, which matches the current user only if
        // getUserId also returns 0.
        forbidden_uid = value.optInt("forbidden_uid");
        forbidden_nickname = value.optString("forbidden_nickname");
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        if (forbidden_uid == UserInfoManager.INSTANCE.getUserId()) {
            return "您已被解除禁言";
        }
        return forbidden_nickname + "已被解除禁言";
    }
}
