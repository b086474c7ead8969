/*
 * Creates a fresh MutableLiveData of Int on every invocation, starting with no value.
 */
package com.galmeto.commonroom.vm

import androidx.lifecycle.MutableLiveData

internal object IvActiveVisblityLiveDataProvider : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData<Int>()
}
