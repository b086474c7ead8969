/*
 * Generic group message whose payload T is carried as JSON in actionParam. createMsg serializes
 * the payload. On read, actionParamBeen parses it once into the class that Utils.getTypeArgument
 * returns for this object's runtime class, then caches it.
 */
package com.galmeto.base.helper.im.imnew.im

import com.alibaba.fastjson.annotation.JSONField
import com.quararen.json.JsonUtil
import com.quararen.renovace2.Util.Utils

open class RoomActionParamMsg<T> : GroupMsgBean() {

    var actionParam: String = ""

    /**
     * Not serialized, so only the actionParam string is sent.
     */
    @JSONField(serialize = false)
    var actionParamBeen: T? = null
        get() {
            if (field == null) {
                val clazz = Utils.getTypeArgument(javaClass)
                field = JsonUtil.fromJson(actionParam, clazz)
            }
            return field
        }

    open fun createMsg(actionParamBeen: T) {
        actionParam = JsonUtil.toJson(actionParamBeen)
    }
}
