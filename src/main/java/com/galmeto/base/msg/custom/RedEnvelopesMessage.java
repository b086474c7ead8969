/*
 * Red-envelope message of type 65 whose payload is one RedEnvelopesInfo, mapped from JSON text in
 * parseData and back through a Map in packValueJson. The preview is always "[红包消息]". The nested
 * Status enum maps integer codes 0 to 3 to envelope states.
 */
package com.galmeto.base.msg.custom;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.json.JsonUtil;
import com.galmeto.base.bean.RedEnvelopesInfo;
import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RedEnvelopesMessage extends BaseCustomMessage {
    public RedEnvelopesInfo redEnvelopesInfo;

    public RedEnvelopesMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    public RedEnvelopesMessage(RedEnvelopesInfo redEnvelopesInfo) {
        super(65);
        this.redEnvelopesInfo = redEnvelopesInfo;
    }

    @Override
    protected void parseData(JSONObject valueJson) {
        // The payload is turned into JSON text before JsonUtil maps it onto RedEnvelopesInfo.
        redEnvelopesInfo = JsonUtil.fromJson(NBSJSONObjectInstrumentation.toString(valueJson),
                RedEnvelopesInfo.class);
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        // Builds a fresh JSONObject from the serialized model; the json argument is not used, so
        // only RedEnvelopesInfo's fields are sent.
        Map<String, Object> map = JsonUtil.fromJson(JsonUtil.toJson(redEnvelopesInfo), Map.class);
        JSONObject object = new JSONObject(map);
        return object;
    }

    @Override
    public String getConvShowContent() {
        return "[红包消息]";
    }


    /**
     * Each constant keeps its integer code, and getValue returns the same code that valueOf(int)
     * accepts.
     */
    public static enum Status {
        New(0),
        Opened(1),
        RevOver(2),
        Overdue(3);
        private int value = 0;

        private Status(int value) {
            this.value = value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) by taking the numeric code. Codes 0 to 3
         * map to their own constants; any other code, such as -1 or 4, returns Opened.
         */
        public static RedEnvelopesMessage.Status valueOf(int value) {
            switch (value) {
                case 0:
                    return New;
                case 1:
                    return Opened;
                case 2:
                    return RevOver;
                case 3:
                    return Overdue;
                default:
                    return Opened;
            }
        }

        public int getValue() {
            return value;
        }
    }


}
