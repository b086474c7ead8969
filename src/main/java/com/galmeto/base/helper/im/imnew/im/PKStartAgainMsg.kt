/*
 * Serializes a PkStartNewBean into param and sets userAction to 90018. PKStartMsg shares this
 * payload type but uses 90006.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkStartNewBean

/**
 * pk重新开始
 * 90018
 */
class PKStartAgainMsg :PKParamMsg<PkStartNewBean>(){
    override fun createMsg(actionParamBeen: PkStartNewBean) {
        super.createMsg(actionParamBeen)
        /**
         * pk重新开始
         */
        userAction = 90018
    }
}
