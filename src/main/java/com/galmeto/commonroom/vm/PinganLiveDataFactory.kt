/*
 * Supplier that returns a new, empty MutableLiveData for Pingan results on every call.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.PinganResultBean

object PinganLiveDataFactory : Function0<MutableLiveData<PinganResultBean>> {
    override fun invoke(): MutableLiveData<PinganResultBean>  {
        return MutableLiveData()
    }
}
