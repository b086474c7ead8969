/*
 * Gets the ViewModelStore lazily: each invoke calls the owner producer again and returns that
 * owner's store, so the owner is not resolved until a store is needed.
 */
package com.galmeto.commonroom.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class PersonalInfoFragmengDailogLazyVm3(private val ownerProducer: Function0<ViewModelStoreOwner>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
