package com.galmeto.base.msg.system;

import com.galmeto.base.helper.im.bean.BaseGroupSystemMessage;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

/**
 * A system notice of a type the app has no class for; its action is the payload's "type".
 */
public class SessionSystemMsg extends BaseGroupSystemMessage {
    private String type = "";

    public SessionSystemMsg(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseData(JSONObject value) {
        type = value.optString("type");
    }

    @Override
    public String getAction() {
        return type;
    }

    @Override
    public String getConvShowContent() {
        return "[系统消息]";
    }
}
