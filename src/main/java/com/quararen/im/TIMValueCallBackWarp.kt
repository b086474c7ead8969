/*
 * Adapts a TIMValueCallBack to ImCallback: success calls onSuc through notifySuccess without
 * passing the value on. Errors are forwarded and logged, and code 6071 also clears ImManager's
 * callback.
 */
package com.quararen.im

import android.util.Log
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

class TIMValueCallBackWarp(private val callback: ImCallback?) : TIMValueCallBack<Any> {
    override fun onSuccess(timMessage: Any) {
        notifySuccess(timMessage as TIMMessage)
    }

    override fun onError(code: Int, desc: String?) {
        callback?.onFail(code, desc)
        Log.d("TIMValueCallBackWarp", "TIMValueCallBackWarp ${code} ${desc}")
        if (code == 6071){
            // 错误码 6071 时交由 ImManager 处理
            ImManager.setCallback(null)
        }
    }

    open fun notifySuccess(timMessage: TIMMessage?) {
        callback?.onSuc()
    }
}
