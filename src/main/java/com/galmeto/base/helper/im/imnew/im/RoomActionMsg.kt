/*
 * Base for room chat messages. creatMsgModel builds a MsgModel from the logged-in user's profile,
 * and subclasses fill in content. addCommonParams then copies identity and membership flags onto
 * this object and serializes the model into msg. Receivers read msgBeen, which parses msg once and
 * caches it. uid and userId fill each other in on read.
 */
package com.galmeto.base.helper.im.imnew.im

import android.text.TextUtils

import com.alibaba.fastjson.annotation.JSONField
import com.quararen.json.JsonUtil
import com.galmeto.base.bean.MsgModel
import com.galmeto.base.helper.UserInfoManager

open class RoomActionMsg : GroupMsgBean() {
    var userId: String = ""
    // uid 与 userId 互相补全
    var uid: String = ""
        get() {
            if (!TextUtils.isEmpty(field)) {
                userId = field
            } else if (!TextUtils.isEmpty(userId)) {
                field = userId
            }
            return field
        }
    var nickName: String = ""
    var msg: String = ""
    /**
     * Excluded from JSON; the model travels only as the msg string.
     */
    @JSONField(serialize = false)
    var msgBeen: MsgModel? = null
        get() {
            if (field == null) {
                // Parsed once and cached; later changes to msg are not reflected.
                field = JsonUtil.fromJson(msg, MsgModel::class.java)
            }
            return field
        }

    var effectChoose: String = "" //特效ID

    var ver = 0

    var fansName = ""
    var fansLevel = 0
    var fansEffect = 0
    var isFans = false
    var isFocus = false

    //增加付费会员
    var isMember = false
    var is_good_number = false//增加的靓号字段
    var memberImg = ""

    var headPic: String = ""

    var thrankUserBean: ThrankMsgBodyBean? = null

    protected open fun addCommonParams(paramBeen: MsgModel) {
        // Requires a logged-in user; the !! throws if getUserInfo returns null.
        val userInfo = UserInfoManager.getUserInfo()!!
        userId = userInfo.uid
        nickName = userInfo.nickname
        headPic = userInfo.avatar
        uid = userInfo.uid
        // Comparing the string form to "1" treats only the value 1 as a member.
        isMember = userInfo.isMember.toString() == "1"
        is_good_number = userInfo.isIs_good_number.toString() == "1"
        memberImg = userInfo.memberImg
        // Serialized last, so every field the caller set on the model is included.
        msg = JsonUtil.toJson(paramBeen)
    }

    /**
     * MsgModel转换
     */
    protected fun creatMsgModel(): MsgModel {
        val userInfo = UserInfoManager.getUserInfo()!!
        val model = MsgModel()
        model.normal_Msg = ""
        model.level = """${userInfo.level}"""
        // Requires the user's vip object to be present; the same holds for medals below.
        model.vipLevel = userInfo.vip!!.level
        model.normal_Msg = ""
        model.enterRoom = userInfo.nickname
        model.uid = userInfo.uid
        model.n_SendUid = userInfo.uid
        model.vip_2 = userInfo.vip!!.onimg
        model.onuse_2 = userInfo.medals!!.onimg
        model.adorable = userInfo.adorable
        model.n_loveMsg = ""
        model.guardName = userInfo.guard_tag
        model.isMember = userInfo.isMember
        return model
    }
}
