/*
 * The base for IM group system messages. Their user data is either JSON holding userAction and a
 * value object, or Base64-encoded JSON that is the value itself. parseIMMessage records the group
 * id and tries the plain form through fromJson, falling back to fromJsonBase; both paths end in
 * the subclass's parseData. buildTimMsg adds no element and returns timMessage as it is.
 */
package com.galmeto.base.helper.im.bean;

import android.text.TextUtils;

import com.galmeto.base.encrypt.Base64Utils;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;

import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群系统消息,比如成员变化
 */
public abstract class BaseGroupSystemMessage extends IMMessage<TIMGroupSystemElem> implements TipsMessageAdapter {
    // 以userAction作为类型区分，注意不能重复
    private int userAction = 0;
    /**
     * Set only from a parsed element. It stays null for instances made with the userAction
     * constructor.
     */
    private String groupId;
    private String data;

    @NotNull
    @Override
    public String getGroupId() {
        return groupId;
    }

    public BaseGroupSystemMessage(int userAction) {
        this.userAction = userAction;
    }

    public BaseGroupSystemMessage(TIMMessage msg) {
        super(msg);
    }

    @Override
    protected final void parseIMMessage(TIMGroupSystemElem imEle) {
        try {
            groupId = imEle.getGroupId();
            byte[] dataByte = imEle.getUserData();
            data = new String(dataByte);
            fromJson(new JSONObject(data));
        } catch (JSONException e) {
            // 不是JSON时按Base64编码的JSON解析
            if (!TextUtils.isEmpty(data)) {
                try {
                    // The fallback runs only when the text is not valid JSON. It treats the
                    // decoded JSON as the value directly and leaves userAction untouched. Decode
                    // or parse errors are printed and leave the subclass data unset.
                    byte[] dataDecode = Base64Utils.decode(data);
                    fromJsonBase(new JSONObject(new String(dataDecode, "UTF-8")));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public TIMGroupSystemElemType getSubType() {
        // Delegates to timElem, the element field held by the parent class.
        return timElem.getSubtype();
    }

    @Override
    public int getUserAction() {
        return userAction;
    }

    public void fromJson(JSONObject jsonObject) {
        userAction = jsonObject.optInt("userAction");
        // A missing or empty value skips parseData, leaving the subclass fields at their defaults.
        String valueJson = jsonObject.optString("value");
        if (!TextUtils.isEmpty(valueJson)) {
            try {
                parseData(new JSONObject(valueJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fromJsonBase(JSONObject jsonObject) {
        // Reads no userAction; the whole decoded object is passed to parseData.
        parseData(jsonObject);
    }

    protected abstract void parseData(JSONObject value);

    @Override
    public void save() {
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public CharSequence getShowTips() {
        return null;
    }
}
