package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Cancelable by default. When set otherwise, neither back nor a touch outside closes the dialog.
 */
class CanCancelHandler(fragment: DialogFragment) : BaseCancelableHandler(fragment) {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Before the dialog is built, which takes its cancelable flag from the fragment.
            Lifecycle.Event.ON_CREATE -> fragment.isCancelable = cancelable
            Lifecycle.Event.ON_START -> fragment.dialog?.setCanceledOnTouchOutside(cancelable)
            else -> {}
        }
    }
}
