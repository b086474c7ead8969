/*
 * Callback contract through which a group message is handed to its receiver.
 */
package com.quararen.im.parser

import com.quararen.im.been.GroupMsg

/**
 * description:IM消息
 */
interface GroupImMsgLister{

    fun onGroupMsg(msg: GroupMsg)

}
