// A small working replacement for PanelSwitchHelper (com.effective.android.panel, not served): switches the input area between keyboard, panels and none.
package com.effective.android.panel

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.PanelHeightMeasurer
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.interfaces.listener.OnViewClickListenerBuilder
import com.effective.android.panel.view.panel.PanelView

/**
 * Works on the views under the builder's root: each measurer's trigger view toggles the
 * PanelView bound to it (see PanelView), the input fields outside the panels bring the keyboard
 * back, and only one of keyboard / one panel / nothing shows at a time. Listeners hear each
 * change of state.
 */
class PanelSwitchHelper private constructor(builder: Builder) {

    /**
     * The library expects its own PanelSwitchLayout, with content and panel containers, under the
     * root. This stub needs no such layout and works on whatever PanelView and EditText views
     * collect finds under root.
     */
    private val root: View = builder.rootView ?: throw IllegalStateException("PanelSwitchHelper needs a view to work on")
    private val window: Window? = builder.window
    private val panelChangeListeners = builder.panelChangeListeners.toList()
    private val viewClickListeners = builder.viewClickListeners.toList()
    private val editFocusChangeListeners = builder.editFocusChangeListeners.toList()
    private val measurers = builder.panelHeightMeasurers.toList()
    private val logTrack = builder.logTrack
    /**
     * Only this class's own calls change state. The library watches the window for the keyboard
     * showing or hiding, but here a keyboard closed with the back key leaves state at
     * STATE_KEYBOARD.
     */
    private var state = STATE_NONE
    private val panelSizes = HashMap<PanelView, IntArray>()

    init {
        measurers.forEach { measurer ->
            val triggerId = measurer.getPanelTriggerId()
            root.findViewById<View>(triggerId)?.setOnClickListener { view ->
                viewClickListeners.forEach { it.onClickBefore(view) }
                if (state == triggerId) toKeyboardState(false) else toPanelState(triggerId)
            }
        }
        inputs().forEach { input ->
            input.setOnFocusChangeListener { view, hasFocus ->
                editFocusChangeListeners.forEach { it.onFocusChange(view, hasFocus) }
            }
            input.setOnClickListener { view ->
                viewClickListeners.forEach { it.onClickBefore(view) }
                toKeyboardState(false)
            }
        }
        panels().forEach { it.visibility = View.GONE }
    }

    fun toKeyboardState(async: Boolean) {
        if (state == STATE_KEYBOARD) return
        showPanel(null)
        val input = inputs().firstOrNull { it.hasFocus() } ?: inputs().firstOrNull()
        if (input != null) {
            input.requestFocus()
            val show = { imm().showSoftInput(input, InputMethodManager.SHOW_IMPLICIT) }
            if (async) input.post { show() } else show()
        }
        changeState(STATE_KEYBOARD)
        panelChangeListeners.forEach { it.onKeyboard() }
    }

    fun toPanelState(triggerViewId: Int) {
        if (state == triggerViewId) return
        val panel = panels().firstOrNull { it.getBindingTriggerViewId() == triggerViewId } ?: return
        hideKeyboard()
        showPanel(panel)
        val measurer = measurers.firstOrNull { it.getPanelTriggerId() == triggerViewId }
        // The library sizes a keyboard-synced panel to the measured keyboard height. This stub
        // never measures the keyboard and keeps the panel's current height instead.
        val height = if (measurer != null && !measurer.synchronizeKeyboardHeight()) measurer.getTargetPanelDefaultHeight() else panel.height
        panel.layoutParams?.let {
            it.height = height
            panel.layoutParams = it
        }
        changeState(triggerViewId)
        panelChangeListeners.forEach { it.onPanel(panel) }
        val width = root.width
        val old = panelSizes[panel] ?: intArrayOf(0, 0)
        if (old[0] != width || old[1] != height) {
            panelSizes[panel] = intArrayOf(width, height)
            val portrait = root.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
            panelChangeListeners.forEach { it.onPanelSizeChange(panel, portrait, old[0], old[1], width, height) }
        }
    }

    fun resetState() {
        if (state == STATE_NONE) return
        showPanel(null)
        hideKeyboard()
        changeState(STATE_NONE)
        panelChangeListeners.forEach { it.onNone() }
    }

    private fun changeState(newState: Int) {
        if (logTrack) Log.d(TAG, "state $state -> $newState")
        state = newState
    }

    private fun showPanel(panel: PanelView?) {
        panels().forEach { it.visibility = if (it === panel) View.VISIBLE else View.GONE }
    }

    private fun hideKeyboard() {
        imm().hideSoftInputFromWindow(window?.decorView?.windowToken ?: root.windowToken, 0)
    }

    private fun imm() = root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private fun panels(): List<PanelView> = collect(root, false).filterIsInstance<PanelView>()

    /** Input fields outside the panels. */
    private fun inputs(): List<EditText> = collect(root, true).filterIsInstance<EditText>()

    private fun collect(view: View, skipPanels: Boolean, into: MutableList<View> = ArrayList()): List<View> {
        if (skipPanels && view is PanelView) return into
        into.add(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), skipPanels, into)
        }
        return into
    }

    class Builder private constructor(internal val window: Window?, internal val rootView: View?) {

        internal val panelChangeListeners = ArrayList<OnPanelChangeListener>()
        internal val viewClickListeners = ArrayList<OnViewClickListener>()
        internal val editFocusChangeListeners = ArrayList<OnEditFocusChangeListener>()
        internal val panelHeightMeasurers = ArrayList<PanelHeightMeasurer>()
        internal var logTrack = false

        constructor(activity: Activity) : this(activity.window, activity.window.decorView)

        constructor(fragment: Fragment) : this(
            (fragment as? DialogFragment)?.dialog?.window ?: fragment.activity?.window,
            fragment.view
        )

        fun addEditTextFocusChangeListener(function: OnEditFocusChangeListenerBuilder.() -> Unit): Builder {
            editFocusChangeListeners.add(OnEditFocusChangeListenerBuilder().apply(function))
            return this
        }

        fun addViewClickListener(function: OnViewClickListenerBuilder.() -> Unit): Builder {
            viewClickListeners.add(OnViewClickListenerBuilder().apply(function))
            return this
        }

        fun addPanelChangeListener(listener: OnPanelChangeListener): Builder {
            panelChangeListeners.add(listener)
            return this
        }

        fun addPanelChangeListener(function: OnPanelChangeListenerBuilder.() -> Unit): Builder {
            panelChangeListeners.add(OnPanelChangeListenerBuilder().apply(function))
            return this
        }

        fun addPanelHeightMeasurer(measurer: PanelHeightMeasurer): Builder {
            panelHeightMeasurers.add(measurer)
            return this
        }

        /** Logs each change of state. */
        fun logTrack(logTrack: Boolean): Builder {
            this.logTrack = logTrack
            return this
        }

        fun build(): PanelSwitchHelper = PanelSwitchHelper(this)
    }

    private companion object {
        const val TAG = "PanelSwitchHelper"
        const val STATE_NONE = -1
        const val STATE_KEYBOARD = 0
    }
}
