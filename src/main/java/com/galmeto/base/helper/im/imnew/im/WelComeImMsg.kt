/*
 * Message bean for the IM library: its action is the type string, and its TIM message starts as a
 * fresh instance.
 */
package com.galmeto.base.helper.im.imnew.im

import com.quararen.im.been.IMsgBean
import com.tencent.imsdk.TIMMessage

class WelComeImMsg : IMsgBean {
    var msgStr: String = ""
    var type: String = ""
    var mTIMMessage: TIMMessage? = TIMMessage()

    override fun getTimMsg(): TIMMessage {
        // The !! throws if mTIMMessage has been set to null.
        return mTIMMessage!!
    }

    override fun getAction(): String {
        return type
    }


}
