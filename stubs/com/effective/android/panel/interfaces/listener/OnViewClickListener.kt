// A small working replacement for PanelSwitchHelper (com.effective.android.panel, not served): told before a bound view's click is handled.
package com.effective.android.panel.interfaces.listener

import android.view.View

interface OnViewClickListener {
    fun onClickBefore(view: View?)
}

/** Collects the lambda of the Kotlin DSL form. */
class OnViewClickListenerBuilder : OnViewClickListener {

    private var onClickBeforeFn: ((View?) -> Unit)? = null

    override fun onClickBefore(view: View?) {
        onClickBeforeFn?.invoke(view)
    }

    fun onClickBefore(onClickBefore: (View?) -> Unit) {
        onClickBeforeFn = onClickBefore
    }
}
