/*
 * Serializes a PkProcessNewBean into param through PKParamMsg.createMsg, then sets userAction to
 * 90010.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkProcessNewBean

/**
 *退出pk推送
 * 90010
 */
class PKErrorMsg :PKParamMsg<PkProcessNewBean>(){
    override fun createMsg(actionParamBeen: PkProcessNewBean) {
        super.createMsg(actionParamBeen)
        userAction = 90010
    }
}
