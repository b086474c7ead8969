/*
 * Serializes a PkRankFinal into param and sets userAction to 90019. NormalPkRankFinal carries the
 * same bean as a system action.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PkRankFinal

/**
  *                 贡献榜90019
  */
class PKRankMsg :PKParamMsg<PkRankFinal>(){
    override fun createMsg(actionParamBeen: PkRankFinal) {
        super.createMsg(actionParamBeen)
        /**
         * pk贡献榜
         */
        userAction = 90019
    }
}
