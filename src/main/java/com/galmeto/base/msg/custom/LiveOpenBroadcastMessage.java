/*
 * Message of type 61 telling followers that a live stream has started. The whole payload is one
 * LiveModel: parseData maps the received JSON text onto LiveModel with JsonUtil, and packValueJson
 * rebuilds a JSONObject from the model through a Map. The preview is always "[开播提醒]".
 */
package com.galmeto.base.msg.custom;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.json.JsonUtil;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveOpenBroadcastMessage extends BaseCustomMessage {
    public LiveModel liveModel;

    public LiveOpenBroadcastMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public LiveOpenBroadcastMessage(LiveModel liveModel) {
        super(61);
        this.liveModel = liveModel;
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        // The JSONObject is turned into a string through the instrumentation wrapper because
        // JsonUtil maps from JSON text.
        liveModel = JsonUtil.fromJson(NBSJSONObjectInstrumentation.toString(valueJson),
                LiveModel.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // Serializes the model and reads it back as a Map to build a new JSONObject. The json
        // argument is not used, so only LiveModel's fields are sent.
        Map<String, Object> map = JsonUtil.fromJson(JsonUtil.toJson(liveModel), Map.class);
        JSONObject object = new JSONObject(map);
        return object;
    }

    @Override
    public String getConvShowContent() {
        return "[开播提醒]";
    }
}
