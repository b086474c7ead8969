/*
 * Gives a message's TIMMessage and its routing action string.
 */
package com.quararen.im.been;

import com.tencent.imsdk.TIMMessage;

public interface IMsgBean {

    TIMMessage getTimMsg();

    String getAction();

}
