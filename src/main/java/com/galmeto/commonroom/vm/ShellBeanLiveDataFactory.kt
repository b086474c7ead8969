/*
 * Supplier returning a new, empty MutableLiveData for ShellBean on each call.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ShellBean

object ShellBeanLiveDataFactory : Function0<MutableLiveData<ShellBean>> {
    override fun invoke(): MutableLiveData<ShellBean> {
        return MutableLiveData()
    }
}
