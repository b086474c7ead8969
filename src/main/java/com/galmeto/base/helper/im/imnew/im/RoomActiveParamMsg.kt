/*
 * Generic group message like RoomActionParamMsg, but the JSON payload lives in talkParam.
 * createMsg serializes T into it, and actionParamBeen parses it back once, using the class that
 * Utils.getTypeArgument returns for this runtime class.
 */
package com.galmeto.base.helper.im.imnew.im

import com.alibaba.fastjson.annotation.JSONField
import com.quararen.json.JsonUtil
import com.quararen.renovace2.Util.Utils

open class RoomActiveParamMsg<T> : GroupMsgBean() {

    var talkParam: String = ""

    @JSONField(serialize = false)
    var actionParamBeen: T? = null
        get() {
            // Cached after the first parse; later edits to talkParam are not re-read.
            if (field == null) {
                val clazz = Utils.getTypeArgument(javaClass)
                field = JsonUtil.fromJson(talkParam, clazz)
            }
            return field
        }

    open fun createMsg(actionParamBeen: T) {
        talkParam = JsonUtil.toJson(actionParamBeen)
    }
}
