/*
 * Custom IM message announcing a guild mute: it carries who was muted, who did it, the handler's
 * role and the duration, and turns them into one line of text whose wording depends on who is
 * viewing. parseData fills the public fields from a received payload and packValueJson writes the
 * same seven keys back. getShowTips and getConvShowContent both go through getBannedStr, which
 * reads the current user id and guild role from UserInfoManager and GuildInfoManager.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.GuildInfoManager;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会禁言消息
 */
public class BannedMessage extends BaseCustomMessage {
    /**
     * Ban record id, read and written under the "id" key; nothing else in this class uses it.
     */
    public String id;
    /**
     * 被禁言用户id
     */
    public int forbidden_uid;
    /**
     * 被禁言用户昵称
     */
    public String forbidden_nickname;
    /**
     * 禁言操作人id
     */
    public String handler_id;
    /**
     * 操作人昵称
     */
    public String handler_id_nickname;
    /**
     * 禁言操作人身份
     */
    public int handler_type;
    /**
     * 禁言时间（秒）
     */
    public int times;


    public BannedMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public BannedMessage() {
        // 4001 is the message type given to the base class for a locally built mute message; the
        // TIMMessage constructor builds from a received message instead.
        super(4001);
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        // The opt getters do not throw on a missing key: strings come back empty and ints come
        // back 0.
        id = valueJson.optString("id");
        forbidden_uid = valueJson.optInt("forbidden_uid");
        forbidden_nickname = valueJson.optString("forbidden_nickname");
        handler_id = valueJson.optString("handler_id");
        handler_id_nickname = valueJson.optString("handler_id_nickname");
        handler_type = valueJson.optInt("handler_type");
        times = valueJson.optInt("times");
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // These keys match the ones parseData reads, so a packed message parses back into the same
        // field values.
        json.put("id", id)
                .put("forbidden_uid", forbidden_uid)
                .put("forbidden_nickname", forbidden_nickname)
                .put("handler_id", handler_id)
                .put("handler_id_nickname", handler_id_nickname)
                .put("handler_type", handler_type)
                .put("times", times);
        return json;
    }

    @Override
    public CharSequence getShowTips() {
        return getConvShowContent();
    }

    @Override
    public String getConvShowContent() {
        return getBannedStr(this);
    }

    /**
     * Picks the wording by viewer: the banned user reads it in first person, a guild manager or
     * president who performed the ban reads "by you", everyone else sees the handler's role label.
     */
    public static String getBannedStr(BannedMessage mBannedMessage) {
        // forbidden_uid is an int and is compared directly, while handler_id is a String, so the
        // same id is turned into a String before that comparison.
        int userId = UserInfoManager.INSTANCE.getUserId();
        if (mBannedMessage.forbidden_uid == userId) {
            return String.format("您已被%s禁言%s", GuildInfoManager.INSTANCE.getUserTypeLabel(mBannedMessage.handler_type)
                    , getBannedTime(mBannedMessage.times));
        } else {
            // The viewer's own role and whether the viewer performed the ban decide this wording.
            if ((GuildInfoManager.INSTANCE.isGuildManager() || GuildInfoManager.INSTANCE.isGuildPresident())
                    && String.valueOf(userId).equals(mBannedMessage.handler_id)) {
                return String.format("%s已被您禁言%s", mBannedMessage.forbidden_nickname, getBannedTime(mBannedMessage.times));
            }
            return String.format("%s已被%s禁言%s", mBannedMessage.forbidden_nickname,
                    GuildInfoManager.INSTANCE.getUserTypeLabel(mBannedMessage.handler_type),
                    getBannedTime(mBannedMessage.times));
        }
    }

    /**
     * 根据时间返回禁言字符串
     */
    private static String getBannedTime(int times) {
        // Rounds up to whole hours, so 5400 s (1.5 h) becomes 2 and gives "2小时".
        int hour = (int) Math.ceil(times / 3600.0);
        // The test is "> 1", so a mute of one hour or less is shown in minutes, rounded up: 3600 s
        // gives "60分钟", 90 s gives "2分钟" and 0 gives "0分钟".
        if (hour > 1) {
            return hour + "小时";
        } else {
            return ((int) Math.ceil(times / 60.0)) + "分钟";
        }
    }
}
