/*
 * Contract for turning a system TIMMessage into a message bean, or null.
 */
package com.quararen.im.parser

import com.quararen.im.been.IMsgBean
import com.tencent.imsdk.TIMMessage

/**
 *description:系统IM类型解析器
 */
interface SystemImParser{
    fun parse(msg:TIMMessage):IMsgBean?
}
