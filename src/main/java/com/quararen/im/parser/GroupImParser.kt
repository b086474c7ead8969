/*
 * Contract for turning a TIMMessage into a group message or null; as a suspend function it must be
 * called from a coroutine.
 */
package com.quararen.im.parser

import com.quararen.im.been.GroupMsg
import com.tencent.imsdk.TIMMessage

/**
 * description:群消息自定义IMMessage解析器
 */
interface GroupImParser {

    suspend fun parseTIMElem(msg :TIMMessage) :GroupMsg?

}
