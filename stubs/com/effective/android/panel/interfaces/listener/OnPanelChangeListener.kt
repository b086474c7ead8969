// A small working replacement for PanelSwitchHelper (com.effective.android.panel, not served): events as the input area switches.
package com.effective.android.panel.interfaces.listener

import com.effective.android.panel.view.panel.IPanelView

interface OnPanelChangeListener {

    fun onKeyboard()

    fun onNone()

    fun onPanel(panel: IPanelView?)

    fun onPanelSizeChange(panel: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int)
}

/** Collects the lambdas of the Kotlin DSL form. */
class OnPanelChangeListenerBuilder : OnPanelChangeListener {

    private var onKeyboardFn: (() -> Unit)? = null
    private var onNoneFn: (() -> Unit)? = null
    private var onPanelFn: ((IPanelView?) -> Unit)? = null
    private var onPanelSizeChangeFn: ((IPanelView?, Boolean, Int, Int, Int, Int) -> Unit)? = null

    override fun onKeyboard() {
        onKeyboardFn?.invoke()
    }

    override fun onNone() {
        onNoneFn?.invoke()
    }

    override fun onPanel(panel: IPanelView?) {
        onPanelFn?.invoke(panel)
    }

    override fun onPanelSizeChange(panel: IPanelView?, portrait: Boolean, oldWidth: Int, oldHeight: Int, width: Int, height: Int) {
        onPanelSizeChangeFn?.invoke(panel, portrait, oldWidth, oldHeight, width, height)
    }

    fun onKeyboard(onKeyboard: () -> Unit) {
        onKeyboardFn = onKeyboard
    }

    fun onNone(onNone: () -> Unit) {
        onNoneFn = onNone
    }

    fun onPanel(onPanel: (IPanelView?) -> Unit) {
        onPanelFn = onPanel
    }

    fun onPanelSizeChange(onPanelSizeChange: (IPanelView?, Boolean, Int, Int, Int, Int) -> Unit) {
        onPanelSizeChangeFn = onPanelSizeChange
    }
}
