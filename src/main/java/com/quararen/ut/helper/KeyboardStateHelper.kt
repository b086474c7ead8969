package com.quararen.ut.helper

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the window of [view] for the soft keyboard: open when the visible frame leaves more than
 * a quarter of the root view's height uncovered at the bottom. Changes go to every registered
 * [SoftKeyboardStateListener].
 */
class KeyboardStateHelper(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    interface SoftKeyboardStateListener {
        fun onSoftKeyboardOpened(softKeyboardHeight: Int)

        fun onSoftKeyboardClosed()
    }

    private var opened = false

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val root = view.rootView
        val visible = Rect()
        root.getWindowVisibleDisplayFrame(visible)
        val keyboardHeight = root.height - visible.bottom
        if (!opened && keyboardHeight > root.height / 4) {
            opened = true
            listeners.toList().forEach { it.onSoftKeyboardOpened(keyboardHeight) }
        } else if (opened && keyboardHeight <= root.height / 4) {
            opened = false
            listeners.toList().forEach { it.onSoftKeyboardClosed() }
        }
    }

    fun release() {
        val observer = view.viewTreeObserver
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(this)
        }
    }

    companion object {
        private val listeners = LinkedHashSet<SoftKeyboardStateListener>()

        @JvmStatic
        fun addSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
            listeners.add(listener)
        }

        @JvmStatic
        fun removeSoftKeyboardStateListener(listener: SoftKeyboardStateListener) {
            listeners.remove(listener)
        }
    }
}
