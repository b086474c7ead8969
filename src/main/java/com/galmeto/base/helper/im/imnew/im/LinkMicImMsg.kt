/*
 * Base for link-mic messages. createMsg stamps the current user's id, name and avatar, and stores
 * the typed parameter as JSON in param. On read, paramBeen parses param into the type that
 * Utils.getTypeArgument finds on the runtime class.
 */
package com.galmeto.base.helper.im.imnew.im

import com.alibaba.fastjson.annotation.JSONField
import com.quararen.json.JsonUtil
import com.quararen.renovace2.Util.Utils
import com.galmeto.base.helper.UserInfoManager
import java.lang.reflect.Type

open class LinkMicImMsg<T> : MsgBean() {

    var userId: String = ""
    var nickName: String = ""
    var headPic: String = ""

    var param: String = ""
    @JSONField(serialize = false)
    var paramBeen: T? = null
        get() {
            // Parses only while the field is null, so a null parse result is retried on the next
            // read.
            if (field == null) {
                val type: Type = Utils.getTypeArgument(javaClass)
                field = JsonUtil.fromJson<T>(param, type)
            }
            return field
        }
        private set

    open fun createMsg(paramBeen: T) {
        userId = UserInfoManager.getUserId().toString()
        nickName = UserInfoManager.getUserName()
        headPic = UserInfoManager.getUserInfo()?.avatar ?: ""
        param = JsonUtil.toJson(paramBeen)
    }
}
