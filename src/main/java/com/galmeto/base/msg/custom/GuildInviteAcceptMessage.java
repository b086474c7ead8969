/*
 * Reply of type 62 accepting a guild invite. The constructor sets userId, name and groupId and
 * packValueJson writes all three. On the receiving side parseData fills name, and the tip and the
 * preview both show text chosen by isSelf().
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildInviteAcceptMessage extends BaseCustomMessage {
    public int userId;

    public String name;

    public String groupId;

    public GuildInviteAcceptMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildInviteAcceptMessage(int userId, String name, String groupId) {
        super(62);
        this.userId = userId;
        this.name = name;
        this.groupId = groupId;
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        // Only name is read from a received payload; userId and groupId are set only through the
        // local constructor.
        name = valueJson.optString("name");
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        json.put("userId", userId)
                .put("name", name)
                .put("groupId",groupId);
        return json;
    }

    @Override
    public String getConvShowContent() {
        // When isSelf() is true the text reads 我同意加入当前公会, otherwise 对方已同意邀请.
        return isSelf() ? "我同意加入当前公会" : "对方已同意邀请";
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();

    }
}
