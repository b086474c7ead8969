package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData

/**
 * Supplier returning a new, empty MutableLiveData of String on each call.
 */
object SetWatchNumLiveDataFactory: Function0<MutableLiveData<String>> {
    override fun invoke() = MutableLiveData<String>()
}
