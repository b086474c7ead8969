// A small working replacement for PanelSwitchHelper (com.effective.android.panel, not served): the size of the panel a trigger opens.
package com.effective.android.panel.interfaces

interface PanelHeightMeasurer {

    /** True to size the panel like the soft keyboard; false uses getTargetPanelDefaultHeight. */
    fun synchronizeKeyboardHeight(): Boolean

    fun getTargetPanelDefaultHeight(): Int

    /** Id of the view whose click opens (or closes) this panel. */
    fun getPanelTriggerId(): Int
}
