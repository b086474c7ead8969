/*
 * Room action message for a follow, given action code 266 by addCommonParams.
 */
package com.galmeto.base.helper.im.imnew.im

import android.text.TextUtils
import com.quararen.ut.AppCache
import com.galmeto.base.R
import com.galmeto.base.bean.MsgModel

class FollowMsg : RoomActionMsg() {


    var normal_Msg = ""
    var n_SendUid = ""
    var n_Followuid = ""


    fun addCommonParams(followUid: String, msgTip: String = "") {
        n_Followuid = followUid
        var tip = msgTip
        // An empty msgTip falls back to the tips_follow_host resource string.
        if (TextUtils.isEmpty(msgTip)) {
            tip = AppCache.getContext().getString(R.string.tips_follow_host)
        }
        // The model supplies the sender uid copied into n_SendUid before the base overload
        // receives it.
        val msgModel: MsgModel = creatMsgModel()
        msgModel.normal_Msg = tip
        normal_Msg = msgModel.normal_Msg
        n_SendUid = msgModel.n_SendUid
        addCommonParams(msgModel)
        userAction = 266

    }
}
