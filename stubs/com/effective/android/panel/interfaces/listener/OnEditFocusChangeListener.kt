// A small working replacement for PanelSwitchHelper (com.effective.android.panel, not served): focus changes of the bound input.
package com.effective.android.panel.interfaces.listener

import android.view.View

interface OnEditFocusChangeListener {
    fun onFocusChange(view: View?, hasFocus: Boolean)
}

/** Collects the lambda of the Kotlin DSL form. */
class OnEditFocusChangeListenerBuilder : OnEditFocusChangeListener {

    private var onFocusChangeFn: ((View?, Boolean) -> Unit)? = null

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        onFocusChangeFn?.invoke(view, hasFocus)
    }

    fun onFocusChange(onFocusChange: (View?, Boolean) -> Unit) {
        onFocusChangeFn = onFocusChange
    }
}
