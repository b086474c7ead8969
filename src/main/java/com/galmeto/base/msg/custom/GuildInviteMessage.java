/*
 * Guild invitation message of type 58 whose whole payload is one InviteModel. parseData turns the
 * received JSONObject into a string and maps it onto InviteModel with JsonUtil, and packValueJson
 * goes the other way through a Map. The preview is always "[公会邀请]".
 */
package com.galmeto.base.msg.custom;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.json.JsonUtil;
import com.galmeto.base.bean.InviteModel;
import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class GuildInviteMessage extends BaseCustomMessage {
    public InviteModel inviteModel;

    public GuildInviteMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public GuildInviteMessage(InviteModel invite) {
        super(58);
        this.inviteModel = invite;
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        // The JSONObject is turned into a string through the instrumentation wrapper first,
        // because JsonUtil maps from JSON text.
        inviteModel = JsonUtil.fromJson(NBSJSONObjectInstrumentation.toString(valueJson),
                InviteModel.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // Serializes the model and reads it back as a Map to build a fresh JSONObject. The json
        // argument is not used, so the returned object holds only the model's fields.
        Map<String, Object> map = JsonUtil.fromJson(JsonUtil.toJson(inviteModel), Map.class);
        JSONObject object = new JSONObject(map);
        return object;
    }

    @Override
    public String getConvShowContent() {
        return "[公会邀请]";
    }
}
