/*
 * Serializes a PkStartNewBean into param, then sets userAction to 90006 after the parent call
 * returns.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkStartNewBean

/**
 * pk开始推送(90006)
 */
class PKStartMsg : PKParamMsg<PkStartNewBean>() {
    override fun createMsg(actionParamBeen: PkStartNewBean) {
        super.createMsg(actionParamBeen)
        userAction = 90006
    }
}
