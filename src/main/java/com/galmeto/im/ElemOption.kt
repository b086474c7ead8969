package com.galmeto.im

import com.tencent.imsdk.TIMElemType
import org.json.JSONObject

/**
 * The key/value payload of one message element, sent as JSON: the text of a Text element or the
 * data of a Custom one.
 */
class ElemOption(val type: TIMElemType = TIMElemType.Text) {
    val json = JSONObject()

    /**
     * Puts a value; null is written as JSON null.
     */
    fun put(key: String, value: Any?): ElemOption {
        json.put(key, value ?: JSONObject.NULL)
        return this
    }
}
