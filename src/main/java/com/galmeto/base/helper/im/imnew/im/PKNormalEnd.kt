/*
 * Like PKErrorMsg, it serializes a PkProcessNewBean as param, but it tags the message with
 * userAction 90008.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkProcessNewBean

/**
 * 90008
 * 正常中断pk推送
 */
class PKNormalEnd :PKParamMsg<PkProcessNewBean>(){
    override fun createMsg(actionParamBeen: PkProcessNewBean) {
        super.createMsg(actionParamBeen)
        userAction = 90008
    }
}
