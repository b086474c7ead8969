/*
 * Base for PK messages, generic in the parameter type T. createMsg stamps the current user's id,
 * name and avatar and stores the parameter object as JSON in param. On the receiving side,
 * paramBeen parses that JSON back into T on first access and caches it. Subclasses call
 * super.createMsg first and then set their own userAction.
 */
package com.galmeto.base.helper.im.imnew.im

import com.alibaba.fastjson.annotation.JSONField
import com.quararen.json.JsonUtil
import com.quararen.renovace2.Util.Utils
import com.galmeto.base.helper.UserInfoManager

open class PkMsg<T> : MsgBean() {
    var userId: String = ""
    var nickName: String = ""
    var headPic: String = ""

    var param: String = ""

    /**
     * Not serialized, so only param travels in the message JSON.
     */
    @JSONField(serialize = false)
    var paramBeen: T? = null
        get() {
            // Parsed once; after that the cached object is returned even if param changes.
            if (field == null) {
                val clazz = Utils.getTypeArgument(javaClass)
                field = JsonUtil.fromJson(param, clazz)
            }
            return field
        }

    open fun createMsg(paramBeen: T) {
        userId = UserInfoManager.getUserId().toString()
        nickName = UserInfoManager.getUserName()
        // If there is no user info or no avatar, an empty string is stored instead of null.
        headPic = UserInfoManager.getUserInfo()?.avatar.orEmpty()

        param = JsonUtil.toJson(paramBeen)
    }
}
