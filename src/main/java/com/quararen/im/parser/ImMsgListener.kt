/*
 * Callback contract through which a message bean is delivered to a listener.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean

/**
 * description:IM消息通知
 */
interface ImMsgListener{

    fun onMsg(msg:IMsgBean)
}
