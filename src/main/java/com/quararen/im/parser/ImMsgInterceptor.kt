/*
 * Contract that is shown a new message bean and answers with a Boolean.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean

/**
 * description:IM消息拦截
 */
interface ImMsgInterceptor {
    fun onNewMsg(msg : IMsgBean) : Boolean
}
