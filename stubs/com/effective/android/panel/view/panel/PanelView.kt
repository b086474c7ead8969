// A small working replacement for PanelSwitchHelper (com.effective.android.panel, not served): a panel container in a layout.
package com.effective.android.panel.view.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the panel's views. Its trigger is the layout attribute app:panel_trigger="@id/...",
 * read by name (the layout's res/values must declare the attr panel_trigger, as the library does).
 */
class PanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IPanelView {

    private val triggerViewId: Int = attrs?.let { set ->
        (0 until set.attributeCount).firstOrNull { set.getAttributeName(it) == "panel_trigger" }
            ?.let { set.getAttributeResourceValue(it, View.NO_ID) }
    } ?: View.NO_ID

    override fun getBindingTriggerViewId(): Int = triggerViewId
}
