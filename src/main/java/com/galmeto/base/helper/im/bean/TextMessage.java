/*
 * An IM plain-text message that either wraps received text or builds an outgoing text element at
 * construction. For received text, the private flag comes from isPrivateChatMsg. That method
 * treats text as private unless it parses as a JSON object with a String uid, or with an Integer
 * userAction and String userId, nickName and param.
 */
package com.galmeto.base.helper.im.bean;

import android.text.TextUtils;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.json.JSONObject;
import org.json.JSONTokener;

public class TextMessage extends IMMessage<TIMTextElem> {
    private String text;
    private boolean isPrivateMsg = false;// 是否是私聊消息

    public TextMessage(TIMMessage msg) {
        super(msg);
    }

    public TextMessage(String txt) {
        // Text created locally with this constructor defaults to private.
        this(txt, true);
    }

    public TextMessage(String txt, boolean isPrivateMsg) {
        text = txt;
        this.isPrivateMsg = isPrivateMsg;
        timElem = new TIMTextElem();
        timElem.setText(text);
        // The element is added here, so buildTimMsg only returns the message.
        timMessage.addElement(timElem);
    }

    @Override
    protected void parseIMMessage(TIMTextElem imEle) {
        text = imEle.getText();
        isPrivateMsg = isPrivateChatMsg(text);
    }

    @Override
    public String getConvShowContent() {
        return text;
    }

    @Override
    public void save() {

    }

    public String getText() {
        return text;
    }

    public boolean isPrivateMsg() {
        return isPrivateMsg;
    }

    // 能按已知JSON结构解析的文本不算私聊消息
    public static boolean isPrivateChatMsg(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            // Returning here means the text is a JSON object whose uid is a String. Plain text, a
            // missing key or another uid type throws, and control falls to the second check.
            String uid = (String) ((JSONObject) new JSONTokener(message).nextValue()).get("uid");
            return false;
        } catch (Exception e) {
            try {
                JSONObject jsonObject = (JSONObject) new JSONTokener(message).nextValue();
                // Example: {"userAction":1,"userId":"a","nickName":"b","param":"c"} is not
                // private. The same object with userAction as the string "1" fails the Integer
                // cast and counts as private.
                int userAction = ((Integer) jsonObject.get("userAction")).intValue();
                String userId = (String) jsonObject.get("userId");
                String nickName = (String) jsonObject.get("nickName");
                String param = (String) jsonObject.get("param");
                return false;
            } catch (Exception e1) {
                return true;
            }
        }
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }
}
