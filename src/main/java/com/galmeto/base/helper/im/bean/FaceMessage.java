/*
 * Wraps a received face element but reads and stores nothing from it; it sends the wrapped
 * TIMMessage unchanged and appears as "[表情]" in the conversation list.
 */
package com.galmeto.base.helper.im.bean;

import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 表情消息
 */
public class FaceMessage extends IMMessage<TIMFaceElem> {

    public FaceMessage(TIMMessage msg) {
        super(msg);
    }

    @Override
    protected void parseIMMessage(TIMFaceElem imEle) {
    }

    @Override
    public void save() {
    }

    @Override
    public TIMMessage buildTimMsg() {
        return timMessage;
    }

    @Override
    public String getConvShowContent() {
        return "[表情]";
    }
}
