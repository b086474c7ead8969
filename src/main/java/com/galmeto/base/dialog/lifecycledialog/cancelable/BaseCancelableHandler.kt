package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleEventObserver

/**
 * Holds whether a dialog may be cancelled and applies it as the dialog's lifecycle advances.
 */
abstract class BaseCancelableHandler(protected val fragment: DialogFragment) : LifecycleEventObserver {

    @JvmField
    protected var cancelable = true

    fun setCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    open fun build(): BaseCancelableHandler = this
}
