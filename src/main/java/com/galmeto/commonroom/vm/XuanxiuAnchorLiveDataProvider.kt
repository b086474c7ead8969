/*
 * Hands out a new MutableLiveData for XuanxiuAnchorModel each time this function object is
 * invoked, with no initial value.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.XuanxiuAnchorModel

internal object XuanxiuAnchorLiveDataProvider : () -> MutableLiveData<XuanxiuAnchorModel> {
    override fun invoke(): MutableLiveData<XuanxiuAnchorModel> = MutableLiveData<XuanxiuAnchorModel>()
}
