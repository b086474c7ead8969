/*
 * The base for IM custom messages whose payload is JSON text holding an int userAction and a
 * nested value object. Incoming data goes from parseIMMessage to fromJson, which hands the parsed
 * value to the subclass's parseData. Outgoing messages come from buildTimMsg: it writes
 * userAction, lets packData add top-level fields, lets packValueJson fill value, and stores the
 * bytes in a new custom element.
 */
package com.galmeto.base.helper.im.bean;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息
 */
public abstract class BaseCustomMessage extends IMMessage<TIMCustomElem> implements TipsMessageAdapter {
    // 以userAction作为类型区分，注意不能重复
    private int userAction = 0;

    /**
     * Holds the raw payload text of a received message. It stays null for messages built locally.
     */
    private String dataJson;
    private String valueJson;

    public BaseCustomMessage(int userAction) {
        this.userAction = userAction;
    }

    public BaseCustomMessage(TIMMessage msg) {
        super(msg);
    }

    @Override
    protected final void parseIMMessage(TIMCustomElem imEle) {
        try {
            byte[] dataByte = imEle.getData();
            dataJson = new String(dataByte);
            // A JSONException is only printed, so a malformed payload leaves userAction, valueJson
            // and all subclass data unset.
            fromJson(new JSONObject(dataJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getUserAction() {
        return userAction;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getValueJson() {
        return valueJson;
    }

    public void fromJson(JSONObject jsonObject) {
        userAction = jsonObject.optInt("userAction");
        // This works whether value arrived as a nested object or as JSON text, because optString
        // returns an object's JSON text for reparsing. A missing value gives an empty string, and
        // the check below then skips parseData.
        valueJson = jsonObject.optString("value");
        if (!TextUtils.isEmpty(valueJson)) {
            try {
                parseData(new JSONObject(valueJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected abstract void parseData(JSONObject value);

    @Override
    public void save() {
    }

    @Override
    public TIMMessage buildTimMsg() {
        JSONObject dataJo = new JSONObject();

        try {
            dataJo.put("userAction", getUserAction());// 必有字段,必须与子类获取userAction一致
            packData(dataJo);

            JSONObject valueJo = packValueJson(new JSONObject());
            dataJo.put("value", valueJo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each call adds a new element to timMessage, so call this once per outgoing message.
        timElem = new TIMCustomElem();
        // getBytes and the matching new String use the platform default charset, which on Android
        // is UTF-8.
        byte[] valueByte = dataJo.toString().getBytes();
        timElem.setData(valueByte);
        timMessage.addElement(timElem);
        return timMessage;
    }

    /**
     * 填写data数据
     *
     * @param dataJo 默认填写userAction，子类可填写其他必须值
     */
    protected void packData(JSONObject dataJo) throws JSONException {
    }

    /**
     * 打包Value Json
     */
    protected abstract JSONObject packValueJson(JSONObject valueJo) throws JSONException;

    @Override
    public CharSequence getShowTips() {
        return null;
    }
}
