package com.galmeto.base.helper.im.imnew.im

import com.alibaba.fastjson.annotation.JSONField
import com.quararen.json.JsonUtil
import com.quararen.renovace2.Util.Utils
import java.lang.reflect.Type

open class LuckParamsMsg<T> : GroupMsgBean() {
    /**
     * This is excluded from serialization. It is built from luckParam on first read and built
     * again while it stays null.
     */
    @JSONField(serialize = false)
    var luckParamBeen: T? = null
        get() {
            if (field == null) {
                val type: Type = Utils.getTypeArgument(javaClass)
                field = JsonUtil.fromJson<T>(luckParam, type)
            }
            return field
        }
        private set

    /** The message's luckParam text, as the JSON parser sets it; read through luckParamBeen. */
    var luckParam: String = ""

}
