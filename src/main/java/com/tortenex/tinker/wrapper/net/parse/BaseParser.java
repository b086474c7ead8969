/*
 * Defines the abstract parser that turns a JSON response string into a response entity, along with
 * a shared helper that reads the common code and message fields. Subclasses implement parse and
 * can call parseBaseResponse to fill those fields before reading their own payload.
 */
package com.tortenex.tinker.wrapper.net.parse;

import com.tortenex.tinker.wrapper.net.entity.BaseResponseEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 基础解析器
 */
@NBSInstrumented
public abstract class BaseParser<T extends BaseResponseEntity> {

    /**
     * 解析
     */
    public abstract T parse(String response);

    /**
     * 解析共有字段
     */
    protected BaseResponseEntity parseBaseResponse(String response) {

        // An empty entity is created first, so the caller gets a non-null result even when the
        // string is not valid JSON.
        BaseResponseEntity response1 = new BaseResponseEntity();
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
            response1 = new BaseResponseEntity();
            if (jsonObject.has("code")) {
                // If code is present but not numeric, getInt throws, so message is never read and
                // the entity is returned only partly filled.
                response1.setCode(jsonObject.getInt("code"));
            }
            if (jsonObject.has("message")) {
                response1.setMessage(jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response1;
    }
}
