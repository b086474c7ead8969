/*
 * Group message: a message bean that also carries its group's id.
 */
package com.quararen.im.been

/**
 * description:群消息
 */
interface GroupMsg:IMsgBean{

    val groupId:String
}
