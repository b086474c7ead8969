/*
 * Creates a MutableLiveData for ChristmasBean that starts with no value, a separate holder for
 * each call.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ChristmasBean

internal object ChristmasLiveDataProvider : () -> MutableLiveData<ChristmasBean> {
    override fun invoke(): MutableLiveData<ChristmasBean> = MutableLiveData<ChristmasBean>()
}
