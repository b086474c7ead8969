/*
 * Contract for turning a one-to-one TIMMessage into a message bean, or null.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean
import com.tencent.imsdk.TIMMessage

/**
 *description:私信IM类型解析器
 */
interface C2cMsgParser{
    fun parse(msg:TIMMessage):IMsgBean?
}
