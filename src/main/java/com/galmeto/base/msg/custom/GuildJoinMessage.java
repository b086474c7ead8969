/*
 * Message of type 62 announcing that a user joined the guild. parseData reads groupId, name and
 * userId from the payload. getShowTips builds a styled text with the quoted name in a highlight
 * color, and getConvShowContent gives the same sentence as plain text.
 */
package com.galmeto.base.msg.custom;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.quararen.ut.AppCache;
import com.quararen.ut.StrUtil;
import com.galmeto.base.R;
import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入公会消息
 */
public class GuildJoinMessage extends BaseCustomMessage {
    /**
     * Resolved once, when the class is loaded, from the application context, so AppCache must
     * already hold a context before this class is first used.
     */
    private static int enterColor = ContextCompat.getColor(AppCache.getContext(), R.color.color_ff4444);

    public String groupId;
    public String name;
    public int userId;

    public GuildJoinMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildJoinMessage() {
        super(62);
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        groupId = valueJson.optString("groupId");
        name = valueJson.optString("name");
        userId = valueJson.optInt("userId");
    }

    @Override
    public CharSequence getShowTips() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The name is wrapped in quotes, so it starts at index 1; for "Ann" the text is "\"Ann\"
        // 加入了公会".
        builder.append(String.format("\"%s\" 加入了公会", name));

        int startIndex = 1;
        // Continuing the example, 1 + 3 gives 4, so the span covers characters 1 to 3, just the
        // name. nullToEmpty keeps the length call from failing on a null name.
        int endIndex = startIndex + StrUtil.nullToEmpty(name).length();
        // With SPAN_INCLUSIVE_INCLUSIVE, text inserted at either edge of the span later also takes
        // the color.
        builder.setSpan(new ForegroundColorSpan(enterColor), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // Adds no fields, so only a received message carries groupId, name and userId.
        return json;
    }

    @Override
    public String getConvShowContent() {
        return String.format("%s加入了公会", name);
    }
}
