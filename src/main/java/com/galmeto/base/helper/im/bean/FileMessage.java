/*
 * Wraps a received file element but reads and stores nothing from it; it sends the wrapped
 * TIMMessage unchanged and appears as "[文件]" in the conversation list.
 */
package com.galmeto.base.helper.im.bean;

import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 文件消息
 */
public class FileMessage extends IMMessage<TIMFileElem> {

    public FileMessage(TIMMessage msg) {
        super(msg);
    }

    @Override
    protected void parseIMMessage(TIMFileElem imEle) {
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
        return "[文件]";
    }
}
