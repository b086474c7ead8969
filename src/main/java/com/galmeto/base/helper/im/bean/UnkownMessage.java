/*
 * A raw-typed IMMessage that ignores the element it receives and adds none when built. Its
 * conversation text is always the fixed placeholder string returned below.
 */
package com.galmeto.base.helper.im.bean;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

public class UnkownMessage extends IMMessage{
    public UnkownMessage(TIMMessage msg) {
        super(msg);
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    protected void parseIMMessage(TIMElem imEle) {

    }

    @Override
    public void save() {

    }

    @Override
    public String getConvShowContent() {
        return "未知消息类型";
    }
}
