/*
 * Serializes a PkProcessNewBean into param, then sets userAction to 90011. PKErrorMsg and
 * PKNormalEnd use the same payload type.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkProcessNewBean

/**
 *pk进度条
 * 90011
 */
class PKProcessMsg :PKParamMsg<PkProcessNewBean>(){
    override fun createMsg(actionParamBeen: PkProcessNewBean) {
        super.createMsg(actionParamBeen)
        userAction = 90011
    }
}
