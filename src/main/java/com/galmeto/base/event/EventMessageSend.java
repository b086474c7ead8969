/*
 * Carries a single IMMessage in a public field set by the constructor.
 */
package com.galmeto.base.event;

import com.galmeto.base.helper.im.bean.IMMessage;

public class EventMessageSend {
    public IMMessage imMessage;
    public EventMessageSend(IMMessage imMessage) {
        this.imMessage = imMessage;
    }
}
