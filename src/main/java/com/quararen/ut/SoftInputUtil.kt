/*
 * Shows and hides the soft keyboard through the input method service of the view's context. The
 * activity overload falls back to the decor view when no view has focus, since hiding needs a
 * window token.
 */
package com.quararen.ut

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftInputUtil {

    @JvmStatic
    fun showSoftInput(view: View) {
        // Focus comes first so the keyboard opens for this view.
        view.requestFocus()
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        imm(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Hides the keyboard from whatever view of the activity holds the focus. */
    @JvmStatic
    fun hideSoftInput(activity: Activity) = hideSoftInput(activity.currentFocus ?: activity.window.decorView)

    @JvmStatic
    fun hideSoftInputFromWindow(view: View) = hideSoftInput(view)

    private fun imm(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
