/*
 * Creates a separate, initially empty MutableLiveData for XuanxiuChipinModel on every call of this
 * function object.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.XuanxiuChipinModel

internal object XuanxiuChipinLiveDataProvider : () -> MutableLiveData<XuanxiuChipinModel> {
    override fun invoke(): MutableLiveData<XuanxiuChipinModel> = MutableLiveData<XuanxiuChipinModel>()
}
