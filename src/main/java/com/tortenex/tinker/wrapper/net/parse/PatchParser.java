/*
 * Parses a patch-query response into a PatchEntity. It copies code and message from the base
 * parser, then reads the optional data object into a PatchBean holding the file MD5 and download
 * URL.
 */
package com.tortenex.tinker.wrapper.net.parse;

import com.tortenex.tinker.wrapper.net.entity.BaseResponseEntity;
import com.tortenex.tinker.wrapper.net.entity.PatchEntity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 补丁解析器
 */
@NBSInstrumented
public class PatchParser extends BaseParser {

    /**
     * Narrows to the base entity type so callers of the generic parser get the same result as
     * parsePatch.
     */
    @Override
    public BaseResponseEntity parse(String response) {
        return parsePatch(response);
    }

    public PatchEntity parsePatch(String response) {

        PatchEntity response1 = new PatchEntity();
        try {
            // The string is parsed twice, once here for the shared fields and again below for
            // data.
            BaseResponseEntity baseResponse = parseBaseResponse(response);
            response1.setCode(baseResponse.getCode());
            response1.setMessage(baseResponse.getMessage());

            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
            // Without a data key, setData is never called, so the entity carries no patch bean.
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                PatchEntity.PatchBean patchBean = new PatchEntity.PatchBean();
                // Either key may be absent, which leaves that bean field at its default.
                if (data.has("fileMd5")) {
                    patchBean.setFileMd5(data.getString("fileMd5"));
                }
                if (data.has("downloadUrl")) {
                    patchBean.setDownloadUrl(data.getString("downloadUrl"));
                }
                response1.setData(patchBean);
            }
        } catch (JSONException e) {
            // A failure partway through keeps whatever was already set; for example, a data value
            // that is not an object leaves code and message filled but no bean.
            e.printStackTrace();
        }

        return response1;
    }
}
