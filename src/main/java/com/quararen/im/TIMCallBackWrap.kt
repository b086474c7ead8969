/*
 * Adapts the SDK's TIMCallBack to ImCallback; a null callback turns both results into no-ops.
 */
package com.quararen.im

import com.tencent.imsdk.TIMCallBack

class TIMCallBackWrap(private val callback: ImCallback?) : TIMCallBack {
    override fun onSuccess() {
        callback?.onSuc()
    }

    override fun onError(code: Int, desc: String?) {
        callback?.onFail(code, desc)
    }

}
