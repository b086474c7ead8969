// A small working replacement for PanelSwitchHelper (com.effective.android.panel, not served): a panel shown in place of the keyboard.
package com.effective.android.panel.view.panel

interface IPanelView {
    /** Id of the view whose click shows this panel. */
    fun getBindingTriggerViewId(): Int
}
