/*
 * Message of type 64 saying a member was removed from the guild. The constructor sets userId, name
 * and groupId for sending, packValueJson writes them, and parseData reads the same three keys
 * back. The tip and the preview both show the name followed by 已被请离本公会.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildLeaveMessage extends BaseCustomMessage {
    public String groupId;
    public String name;
    /**
     * Kept as a String here and read with optString, while GuildJoinMessage stores userId as an
     * int.
     */
    public String userId;

    public GuildLeaveMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildLeaveMessage(String userId, String name, String groupId) {
        super(64);
        this.userId = userId;
        this.name = name;
        this.groupId = groupId;
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        groupId = valueJson.optString("groupId");
        name = valueJson.optString("name");
        userId = valueJson.optString("userId");
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // Uses the same three keys as parseData, so a packed message parses back unchanged.
        json.put("groupId", groupId)
                .put("name", name)
                .put("userId", userId);
        return json;
    }

    @Override
    public String getConvShowContent() {
        // A null name is printed as "null" by String.format.
        return String.format("%s已被请离本公会", name);
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }
}
