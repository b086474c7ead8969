/*
 * Custom message for interaction notices on moments that carries no fields. Its type comes from
 * the caller or from the received message, it reads nothing from the payload and its conversation
 * preview is empty.
 */
package com.galmeto.base.msg.custom;

import com.galmeto.base.helper.im.bean.BaseCustomMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionMomentMsg extends BaseCustomMessage {
    public InteractionMomentMsg(TIMMessage timMessage) {
        super(timMessage);
    }

    /**
     * The type number is chosen by the caller rather than fixed here.
     */
    public InteractionMomentMsg(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject valueJson) {

    }

    @Override
    public String getConvShowContent() {
        return "";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return null;
    }


}
