/*
 * Builds a new MutableLiveData for parsed hot-rank results on each call; it holds no value until
 * one is set.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.HotrankModel
import com.galmeto.base.bean.common.CommonParseModel

internal object HotRankLiveDataProvider : () -> MutableLiveData<CommonParseModel<HotrankModel>> {
    override fun invoke(): MutableLiveData<CommonParseModel<HotrankModel>> =
        MutableLiveData<CommonParseModel<HotrankModel>>()
}
