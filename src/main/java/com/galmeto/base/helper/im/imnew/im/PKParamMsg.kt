/*
 * Base for PK group messages whose payload travels as JSON text in param. createMsg serializes
 * into param, and paramBeen parses it back into the type argument on first read.
 */
package com.galmeto.base.helper.im.imnew.im

import com.alibaba.fastjson.annotation.JSONField
import com.quararen.json.JsonUtil
import com.quararen.renovace2.Util.Utils

import java.lang.reflect.Type

open class PKParamMsg<T> : GroupMsgBean() {

    var param = ""

    /**
     * param 对应的实体类
     * 避免重复解析，采用参数缓存
     * @return
     */
    @JSONField(serialize = false)
    var paramBeen: T? = null
        get() {
            // The payload is parsed once and cached, so a later change to param is not re-read.
            if (field == null) {
                val type: Type = Utils.getTypeArgument(javaClass)
                field = JsonUtil.fromJson(param, type)
            }
            return field
        }
        private set

    open fun createMsg(actionParamBeen: T) {
        param = JsonUtil.toJson(actionParamBeen)
    }
}
