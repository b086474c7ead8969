/*
 * Describes a message the chat view can show. Beyond IMsgBean, each implementation must supply
 * HTML content, an action string and a sender user id. Every other getter has a default for
 * messages that lack that data.
 */
package com.galmeto.base.helper.im.imnew.im

import com.quararen.im.been.IMsgBean

/**
 * 聊天界面要显示的消息
 */
interface IChatLineMsg : IMsgBean {

    fun getHtmlContent(): String

    //返回具体业务标识
    override fun getAction(): String

    //返回具体发送人userid
    fun getSendUid(): String

    /**
     * Stays null unless an implementation overrides it.
     */
    fun getThrankBean(): ThrankMsgBodyBean? {
        return null
    }

    fun getTalkType(): Int {
        return -1
    }

    fun getSenderVipLevel(): String {
        return ""
    }

    fun getSenderLeve(): String {
        return ""
    }

    fun isFocus():Boolean {
        return false
    }

    /**
     * 是否是粉丝
     */
    fun isFans():Boolean {
        return false
    }

    /**
     * 获取粉丝名称
     */
    fun fansNickName():String {
        return ""
    }

    /**
     *
     * 获取粉丝等级
     */
    fun fanLevel() :Int{
        return 0
    }

    fun fansEffect():Int{
        return 0
    }

    fun getImgCount() : Int {
        return 0
    }
}
