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
    var talkType = -1
    var name = this@roomActionToChatLine.getNickName()
    if (this@roomActionToChatLine is PailnTextMsg) {
        if (!TextUtils.isEmpty(this@roomActionToChatLine.getMsgBeen()?.atString)) {
            talkType = TYPE_AT
        }
        name += ":"
    }
    if (this@roomActionToChatLine is PrivateChatTextMsg) {
        talkType = 0
        if (this@roomActionToChatLine.getMsgBeen()?.whisper_cmd == "1") {
            talkType = TYPE_WHISPER
            if ((this@roomActionToChatLine.getMsgBeen()?.whisperToId == UserInfoManager.getUserId()
                    .toString())
                || this@roomActionToChatLine.getUserId() ==
                UserInfoManager.getUserId().toString()
            ) {
                if (!TextUtils.isEmpty(this@roomActionToChatLine.getMsgBeen()?.sendToName)) {
                    if (!TextUtils.isEmpty(this@roomActionToChatLine.getMsgBeen()?.atString)) {
                        if ((UserInfoManager.getUserId().toString() == this@roomActionToChatLine.getUserId())) {
                            //自己给别人私聊,对别人at
                            name = "我悄悄对" + this@roomActionToChatLine.getMsgBeen()?.sendToName + "说"
                        }
                        if (UserInfoManager.getUserName() == this@roomActionToChatLine.getMsgBeen()?.atString) {
                            //别人私聊对我at
                            name = this@roomActionToChatLine.getNickName() + "悄悄对我说"
                        }
                    } else {
                        if (UserInfoManager.getUserId().toString() == this@roomActionToChatLine.getMsgBeen()
                                ?.whisperToId) {
                            name = this@roomActionToChatLine.getNickName() + "悄悄对我说"

                        } else {
                            name = "我悄悄对" + this@roomActionToChatLine.getMsgBeen()?.sendToName + "说"

                        }
                    }
                }
            }
        } else if (!TextUtils.isEmpty(this@roomActionToChatLine.getMsgBeen()?.atString)) {
            talkType = TYPE_AT
            if (UserInfoManager.getUserName() == this@roomActionToChatLine.getMsgBeen()?.atString) {
                //别人艾特我
                name = this@roomActionToChatLine.getNickName() + "对我说"
            } else if (UserInfoManager.getUserName() == this@roomActionToChatLine.getNickName()) {
                //我 艾特别人
                name = "我对" + this@roomActionToChatLine.getMsgBeen()?.atString + "说"
            } else if (UserInfoManager.getUserName() != UserInfoManager.getUserName()
                && UserInfoManager.getUserName() != this@roomActionToChatLine.getNickName()) {
                //别人艾特别人
                name = this@roomActionToChatLine.getNickName() + "对" + this@roomActionToChatLine.getMsgBeen()?.atString + "说"
            }
        }
        name += ":"

    }
    if (this@roomActionToChatLine is PrivateChatTextMsg && talkType == TYPE_WHISPER) {
        htmlContent.append(" <font color='#00FFDC'>")
        htmlContent.append(htmlText(name))
        htmlContent.append("</font>")
        htmlContent.append(" <font color='#FFFFFF'>")//文字颜色
        htmlContent.append(htmlText(this@roomActionToChatLine.getMsgBeen()?.normal_Msg))
        htmlContent.append("</font>")

    } else {
        senderName = if (TextUtils.isEmpty(name)) this@roomActionToChatLine.getUserId() else name
        val userIndentity = this@roomActionToChatLine.getUserAction()
        var isMemberPlus: Boolean = this@roomActionToChatLine.isMember()

        if (this@roomActionToChatLine.getMsgBeen() != null) {
            isMemberPlus = isMemberPlus || (this@roomActionToChatLine.getMsgBeen()?.isMember ?: false) //是否是会员
            senderLeve = this@roomActionToChatLine.getMsgBeen()?.level ?: ""  //等级
            msgStr = this@roomActionToChatLine.getMsgBeen()?.normal_Msg ?: ""  //消息本体
            cash_name = this@roomActionToChatLine.getMsgBeen()?.giftName ?: ""
            cash_url = this@roomActionToChatLine.getMsgBeen()?.giftUrl ?: ""
            if (!TextUtils.isEmpty(this@roomActionToChatLine.getMsgBeen()?.diceNum)) {
                dicenum = this@roomActionToChatLine.getMsgBeen()?.diceNum?.let { Integer.parseInt(it) } ?: 0  //骰子数
            }
            sender_vip_level = this@roomActionToChatLine.getMsgBeen()?.vipLevel //vip 等级
            vip2 = this@roomActionToChatLine.getMsgBeen()?.vip_2
            portrait = this@roomActionToChatLine.getMsgBeen()?.adorable ?: ""
            guardName = this@roomActionToChatLine.getMsgBeen()?.guardName ?: ""//用户当前房间守护名
            liang = this@roomActionToChatLine.getMsgBeen()?.onuse_2
            action = this@roomActionToChatLine.getMsgBeen()?.getAtString()
            whisper_cmd = this@roomActionToChatLine.getMsgBeen()?.whisper_cmd
            whisperToId = this@roomActionToChatLine.getMsgBeen()?.getWhisperToId()

        }
        if (this@roomActionToChatLine is ExitLiveRoom) {
            talkType = TYPE_EXIT
            msgStr = "离开了直播间"
        }
        if (this@roomActionToChatLine.isFans()) {
            htmlContent.append(" <img src='file:///android_asset/iocn_fans.png'>")
            imgCount++
        }

        if (guardName.isNotEmpty()) {
            htmlContent.append(" ")
                .append(htmlText(guardName))

        }

        LogUtil.error("isMember2-->$isMemberPlus")
        if (isMemberPlus) {
            val iconUrl = this@roomActionToChatLine.getMemberImg()
            if (iconUrl != null && iconUrl.isNotEmpty()) {
                htmlContent.append(" <img src='${htmlText(iconUrl)}'>")
            }
            else {
                htmlContent.append(" <img src='file:///android_asset/level/flag_icon_vip_stage_small.png'>")

            }
            imgCount++
        }
        if (portrait == "true" && !isMemberPlus) {

            htmlContent.append(" <img src='file:///android_asset/level/xingui.png'>")
            imgCount++

        }
        //等级
        htmlContent.append(" <img src='file:///android_asset/level/")
        htmlContent.append(LEVEL_IMAGE_KEY)
        htmlContent.append(".png'>")
        imgCount++

        if (!TextUtils.isEmpty(this@roomActionToChatLine.getUid()) && this@roomActionToChatLine.getUid().length <= 6 || this@roomActionToChatLine.is_good_number() == true
        ) {
            htmlContent.append(" <img src='file:///android_asset/level/$LIANG_IMAGE_KEY.png'>")
            imgCount++
        }
        if (this@roomActionToChatLine.isFans()) {

            htmlContent.append(" <img src='file:///android_asset/level/$FANGROUP_IMAGE_KEY.png")
                .append("'>")
            imgCount++
        }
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
        if (!TextUtils.isEmpty(cash_url)) {
            htmlContent.append(" <font color='#ffd800'>") //礼物名字颜色
            htmlContent.append(htmlText(cash_name))
            htmlContent.append("</font>")
            htmlContent.append(" <img src='")
                .append(htmlText(cash_url))
                .append("'>")
        }
        if (dicenum > 0 && dicenum < 7) {
            htmlContent.append(" <img src='file:///android_asset/vip/dice")
                .append(dicenum.toString())
                .append(".png").append("'>")
        }
    }
    return object : IChatLineMsg {
        override fun getTimMsg(): TIMMessage {
            return getTimMsg()
        }

        override fun getHtmlContent(): String {
            return htmlContent.toString()
        }


        override fun getSenderVipLevel(): String {
            return this@roomActionToChatLine.getMsgBeen()?.vipLevel ?:""
        }

        override fun getSenderLeve(): String {
            return senderLeve
        }

        override fun isFocus(): Boolean {
            return this@roomActionToChatLine.isFocus()

        }

        override fun getTalkType(): Int {
            return  talkType
        }

        override fun getImgCount(): Int {
            return  imgCount
        }

        override fun getAction(): String {
            return this@roomActionToChatLine.getUserAction().toString()
        }

        override fun getSendUid(): String {
            if (!TextUtils.isEmpty(this@roomActionToChatLine.getUid())) {
                this@roomActionToChatLine.setUserId(this@roomActionToChatLine.getUid())
            } else if (!TextUtils.isEmpty(this@roomActionToChatLine.getUserId())) {
                this@roomActionToChatLine.setUid(this@roomActionToChatLine.getUserId())
            }
            return this@roomActionToChatLine.getUid()
        }

        override fun getThrankBean(): ThrankMsgBodyBean? {
            return this@roomActionToChatLine.getThrankUserBean()
        }

        override fun isFans(): Boolean {
            return this@roomActionToChatLine.isFans()
        }

        override fun fansNickName(): String {
            return this@roomActionToChatLine.getFansName()
        }

        override fun  fanLevel(): Int {
            return this@roomActionToChatLine.getFansLevel()
        }

        override fun fansEffect(): Int {
            return this@roomActionToChatLine.getFansEffect()
        }
    }
}

fun WelComeImMsg.welcomeToChatLine(): IChatLineMsg {
    return object : IChatLineMsg {
        override fun getTimMsg(): TIMMessage {
            return getTimMsg()
        }

        override fun getHtmlContent(): String {
            return this@welcomeToChatLine.getMsgStr()
        }

        override fun getAction(): String {
            return this@welcomeToChatLine.getType()
        }

        override fun getSendUid(): String {
           return ""
        }


    }
}
