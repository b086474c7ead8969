/*
 * Turns room IM messages into IChatLineMsg rows for the chat list. roomActionToChatLine works out
 * the speaker label from the current user in UserInfoManager and the message's whisper and at
 * fields. It then builds an HTML string with escaped text, badge images, a coloured nickname, the
 * message, and optional gift and dice images. It returns an anonymous IChatLineMsg that holds the
 * computed HTML, talkType, imgCount and level, while its other getters read the source message
 * each time they are called. welcomeToChatLine wraps a WelComeImMsg whose msgStr is already
 * display text.
 */
package com.galmeto.commonroom.ext

import android.text.TextUtils
import com.quararen.logger.LogUtil
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.im.imnew.im.ExitLiveRoom
import com.galmeto.base.helper.im.imnew.im.IChatLineMsg
import com.galmeto.base.helper.im.imnew.im.PailnTextMsg
import com.galmeto.base.helper.im.imnew.im.PrivateChatTextMsg
import com.galmeto.base.helper.im.imnew.im.RoomActionMsg
import com.galmeto.base.helper.im.imnew.im.ThrankMsgBodyBean
import com.galmeto.base.helper.im.imnew.im.WelComeImMsg
import com.tencent.imsdk.TIMMessage

const val LEVEL_IMAGE_KEY = "TEM_LEVEL"
//图片#1
const val LIANG_IMAGE_KEY = "TEM_LIANG"
//图片#2
const val FANGROUP_IMAGE_KEY = "TEM_FANGROUP"
//粉丝团
/**
 * 私聊
 */
const val TYPE_WHISPER = 1
/**
 * 艾特
 */
const val TYPE_AT = 2
/**
 * 离开房间
 */
const val TYPE_EXIT = 3

/**
 * Escapes user text so names and messages cannot add markup to the HTML line. A null argument is
 * turned into the string "null" by toString() before it is escaped.
 */
private fun htmlText(text: String?): String = TextUtils.htmlEncode(text.toString())

fun RoomActionMsg.roomActionToChatLine(): IChatLineMsg {
    val htmlContent = StringBuilder()
    var senderName: String?
    var senderLeve = ""
    var sender_vip_level: String? = "0"
    var cash_name: String? = ""
    var cash_url: String? = ""
    var dicenum = 0
    var vip2: String? = ""
    var guardName = ""
    var liang: String? = ""
    var whisper_cmd: String? = ""
    var whisperToId: String? = ""
    var action: String? = ""
    var portrait: String? = ""
    var msgStr: String? = ""
    var imgCount = 0
    // Ends as -1 unless one of the branches below sets it. A PailnTextMsg without atString, for
    // example, keeps -1.
    var talkType = -1
    var name = this@roomActionToChatLine.nickName
    // Plain text only marks an at-message and adds the colon; the speaker label stays the
    // nickname.
    if (this@roomActionToChatLine is PailnTextMsg) {
        if (!TextUtils.isEmpty(this@roomActionToChatLine.msgBeen?.atString)) {
            talkType = TYPE_AT
        }
        name += ":"
    }
    // Private chat starts as 0. Whisper_cmd "1" makes it a whisper. The label is rewritten only
    // when the current user is the sender or the target and sendToName is non-empty.
    if (this@roomActionToChatLine is PrivateChatTextMsg) {
        talkType = 0
        if (this@roomActionToChatLine.msgBeen?.whisper_cmd == "1") {
            talkType = TYPE_WHISPER
            if ((this@roomActionToChatLine.msgBeen?.whisperToId == UserInfoManager.userId
                    .toString())
                || this@roomActionToChatLine.userId ==
                UserInfoManager.userId.toString()
            ) {
                if (!TextUtils.isEmpty(this@roomActionToChatLine.msgBeen?.sendToName)) {
                    if (!TextUtils.isEmpty(this@roomActionToChatLine.msgBeen?.atString)) {
                        if ((UserInfoManager.userId.toString() == this@roomActionToChatLine.userId)) {
                            //自己给别人私聊,对别人at
                            name = "我悄悄对" + this@roomActionToChatLine.msgBeen?.sendToName + "说"
                        }
                        if (UserInfoManager.userName == this@roomActionToChatLine.msgBeen?.atString) {
                            //别人私聊对我at
                            name = this@roomActionToChatLine.nickName + "悄悄对我说"
                        }
                    } else {
                        // With no atString, the direction comes from whisperToId alone: target is
                        // me gives "…悄悄对我说", anything else gives "我悄悄对…说".
                        if (UserInfoManager.userId.toString() == this@roomActionToChatLine.msgBeen
                                ?.whisperToId) {
                            name = this@roomActionToChatLine.nickName + "悄悄对我说"

                        } else {
                            name = "我悄悄对" + this@roomActionToChatLine.msgBeen?.sendToName + "说"

                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(this@roomActionToChatLine.msgBeen?.atString)) {
            talkType = TYPE_AT
            if (UserInfoManager.userName == this@roomActionToChatLine.msgBeen?.atString) {
                //别人艾特我
                name = this@roomActionToChatLine.nickName + "对我说"
            } else if (UserInfoManager.userName == this@roomActionToChatLine.nickName) {
                //我 艾特别人
                name = "我对" + this@roomActionToChatLine.msgBeen?.atString + "说"
            } else if (UserInfoManager.userName != this@roomActionToChatLine.msgBeen?.atString
                && UserInfoManager.userName != this@roomActionToChatLine.nickName) {
                //别人艾特别人
                name = this@roomActionToChatLine.nickName + "对" + this@roomActionToChatLine.msgBeen?.atString + "说"
            }
        }
        // The colon is added after any relabelling, giving for example "我对Bob说:".
        name += ":"

    }
    // Whisper lines skip every badge: they only have a cyan label and white text, so imgCount
    // stays 0.
    if (this@roomActionToChatLine is PrivateChatTextMsg && talkType == TYPE_WHISPER) {
        htmlContent.append(" <font color='#00FFDC'>")
        htmlContent.append(htmlText(name))
        htmlContent.append("</font>")
        htmlContent.append(" <font color='#FFFFFF'>")//文字颜色
        htmlContent.append(htmlText(this@roomActionToChatLine.msgBeen?.normal_Msg))
        htmlContent.append("</font>")

    } else {
        // An empty label falls back to the raw userId.
        senderName = if (TextUtils.isEmpty(name)) this@roomActionToChatLine.userId else name
        val userIndentity = this@roomActionToChatLine.userAction
        var isMemberPlus: Boolean = this@roomActionToChatLine.isMember

        if (this@roomActionToChatLine.msgBeen != null) {
            // The sender counts as a member if either the room message or its body says so.
            isMemberPlus = isMemberPlus || (this@roomActionToChatLine.msgBeen?.isMember ?: false) //是否是会员
            senderLeve = this@roomActionToChatLine.msgBeen?.level ?: ""  //等级
            msgStr = this@roomActionToChatLine.msgBeen?.normal_Msg ?: ""  //消息本体
            cash_name = this@roomActionToChatLine.msgBeen?.giftName ?: ""
            cash_url = this@roomActionToChatLine.msgBeen?.giftUrl ?: ""
            if (!TextUtils.isEmpty(this@roomActionToChatLine.msgBeen?.diceNum)) {
                dicenum = this@roomActionToChatLine.msgBeen?.diceNum?.let { Integer.parseInt(it) } ?: 0  //骰子数
            }
            sender_vip_level = this@roomActionToChatLine.msgBeen?.vipLevel //vip 等级
            vip2 = this@roomActionToChatLine.msgBeen?.vip_2
            portrait = this@roomActionToChatLine.msgBeen?.adorable ?: ""
            guardName = this@roomActionToChatLine.msgBeen?.guardName ?: ""//用户当前房间守护名
            liang = this@roomActionToChatLine.msgBeen?.onuse_2
            action = this@roomActionToChatLine.msgBeen?.atString
            whisper_cmd = this@roomActionToChatLine.msgBeen?.whisper_cmd
            whisperToId = this@roomActionToChatLine.msgBeen?.whisperToId

        }
        // An exit message replaces any body text with fixed wording and uses the grey text colour
        // below.
        if (this@roomActionToChatLine is ExitLiveRoom) {
            talkType = TYPE_EXIT
            msgStr = "离开了直播间"
        }
        // imgCount counts only the badge images placed before the nickname. The gift and dice
        // images appended at the end are not counted.
        if (this@roomActionToChatLine.isFans) {
            htmlContent.append(" <img src='file:///android_asset/iocn_fans.png'>")
            imgCount++
        }

        if (guardName.isNotEmpty()) {
            htmlContent.append(" ")
                .append(htmlText(guardName))

        }

        LogUtil.error("isMember2-->$isMemberPlus")
        if (isMemberPlus) {
            val iconUrl = this@roomActionToChatLine.memberImg
            // A member icon URL sent by the server is used when present; otherwise a bundled VIP
            // icon is shown.
            if (iconUrl != null && iconUrl.isNotEmpty()) {
                htmlContent.append(" <img src='${htmlText(iconUrl)}'>")
            }
            else {
                htmlContent.append(" <img src='file:///android_asset/level/flag_icon_vip_stage_small.png'>")

            }
            imgCount++
        }
        // This badge appears only for non-members whose adorable field is exactly the string
        // "true".
        if (portrait == "true" && !isMemberPlus) {

            htmlContent.append(" <img src='file:///android_asset/level/xingui.png'>")
            imgCount++

        }
        //等级
        htmlContent.append(" <img src='file:///android_asset/level/")
        // The level badge is always added, so a non-whisper line has imgCount of at least 1.
        htmlContent.append(LEVEL_IMAGE_KEY)
        htmlContent.append(".png'>")
        imgCount++

        if (!TextUtils.isEmpty(this@roomActionToChatLine.uid) && this@roomActionToChatLine.uid.length <= 6 || this@roomActionToChatLine.is_good_number == true
        ) {
            // && binds tighter than ||, so this badge shows when uid is non-empty and at most 6
            // characters, or when is_good_number is true. Uid "12345" shows it, and so does a
            // 7-digit uid flagged as a good number.
            htmlContent.append(" <img src='file:///android_asset/level/$LIANG_IMAGE_KEY.png'>")
            imgCount++
        }
        if (this@roomActionToChatLine.isFans) {

            htmlContent.append(" <img src='file:///android_asset/level/$FANGROUP_IMAGE_KEY.png")
                .append("'>")
            imgCount++
        }
        // Non-numeric or missing vipLevel counts as 0, so the nickname stays yellow.
        val vip = if (!TextUtils.isEmpty(sender_vip_level) && sender_vip_level != null) {
                try {
                    Integer.parseInt(sender_vip_level)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    0
                }
        } else {
            0
        }
        // VIP 4 and above gets the cyan nickname; "3", "" or "abc" gets yellow.
        if (vip > 3) {
            htmlContent.append(" <font color='#4DE4F6'>") //昵称颜色
            htmlContent.append(htmlText(senderName))
            htmlContent.append("</font>")
        }
        else {
            htmlContent.append(" <font color='#FFE935'>") //昵称颜色
            htmlContent.append(htmlText(senderName))
            htmlContent.append("</font>")
        }
        // Text colour depends on talkType: 0 gives white, exit gives grey, and -1 or TYPE_AT gives
        // light grey.
        if (talkType == 0) {
            htmlContent.append(" <font color='#ffffff'>")
            htmlContent.append(htmlText(msgStr))
            htmlContent.append("</font>")

        }
        else if (talkType == TYPE_EXIT) {
            htmlContent.append(" <font color='#DCDCDC'>")
            htmlContent.append(htmlText(msgStr))
            htmlContent.append("</font>")
        } else {

            htmlContent.append(" <font color='#E9E9E9'>")
            htmlContent.append(htmlText(msgStr))
            htmlContent.append("</font>")
        }
        // The gift block depends only on the URL. If giftName is empty, just the image is shown.
        if (!TextUtils.isEmpty(cash_url)) {
            htmlContent.append(" <font color='#ffd800'>") //礼物名字颜色
            htmlContent.append(htmlText(cash_name))
            htmlContent.append("</font>")
            htmlContent.append(" <img src='")
                .append(htmlText(cash_url))
                .append("'>")
        }
        // Only values 1 to 6 map to an image, dice1.png through dice6.png; 0 or 7 adds nothing.
        if (dicenum > 0 && dicenum < 7) {
            htmlContent.append(" <img src='file:///android_asset/vip/dice")
                .append(dicenum.toString())
                .append(".png").append("'>")
        }
    }
    // The builder, talkType, imgCount and senderLeve are captured once at conversion. The
    // remaining getters read the source message each time they are called, so later changes to it
    // show through.
    return object : IChatLineMsg {
        override fun getTimMsg(): TIMMessage {
            return this@roomActionToChatLine.getTimMsg()
        }

        override fun getHtmlContent(): String {
            return htmlContent.toString()
        }


        /**
         * This reads msgBeen again rather than the parsed local, and returns an empty string when
         * the body or level is null.
         */
        override fun getSenderVipLevel(): String {
            return this@roomActionToChatLine.msgBeen?.vipLevel ?:""
        }

        override fun getSenderLeve(): String {
            return senderLeve
        }

        override fun isFocus(): Boolean {
            return this@roomActionToChatLine.isFocus

        }

        override fun getTalkType(): Int {
            return  talkType
        }

        override fun getImgCount(): Int {
            return  imgCount
        }

        override fun getAction(): String {
            return this@roomActionToChatLine.userAction.toString()
        }

        /**
         * Reading the sender id also copies uid into userId on the source message, or the other
         * way round, with uid taking priority. Either way both fields agree afterwards.
         */
        override fun getSendUid(): String {
            if (!TextUtils.isEmpty(this@roomActionToChatLine.uid)) {
                this@roomActionToChatLine.userId = this@roomActionToChatLine.uid
            } else if (!TextUtils.isEmpty(this@roomActionToChatLine.userId)) {
                this@roomActionToChatLine.uid = this@roomActionToChatLine.userId
            }
            return this@roomActionToChatLine.uid
        }

        override fun getThrankBean(): ThrankMsgBodyBean? {
            return this@roomActionToChatLine.thrankUserBean
        }

        override fun isFans(): Boolean {
            return this@roomActionToChatLine.isFans
        }

        override fun fansNickName(): String {
            return this@roomActionToChatLine.fansName
        }

        override fun  fanLevel(): Int {
            return this@roomActionToChatLine.fansLevel
        }

        override fun fansEffect(): Int {
            return this@roomActionToChatLine.fansEffect
        }
    }
}

/**
 * The welcome text is returned unescaped, so msgStr must already be valid display HTML. Type
 * serves as the action, and there is no sender id.
 */
fun WelComeImMsg.welcomeToChatLine(): IChatLineMsg {
    return object : IChatLineMsg {
        override fun getTimMsg(): TIMMessage {
            return this@welcomeToChatLine.getTimMsg()
        }

        override fun getHtmlContent(): String {
            return this@welcomeToChatLine.msgStr
        }

        override fun getAction(): String {
            return this@welcomeToChatLine.type
        }

        override fun getSendUid(): String {
           return ""
        }


    }
}
