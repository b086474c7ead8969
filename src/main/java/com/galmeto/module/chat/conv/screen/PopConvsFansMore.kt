/*
 * Shows a popup filter panel with one of two left/right toggle pairs, chosen by byGain, and saves
 * the choice into ScreenController record 1. On opening, the stored tri-state values are copied
 * into local variables and shown as the selected state of the toggles. Taps change only those
 * local values. OK writes the active pair's value back, clears the other filter and calls
 * onConfirm; Reset clears the record and calls onReset.
 */
package com.galmeto.module.chat.conv.screen

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.galmeto.module.chat.R
import com.galmeto.module.chat.conv.ScreenController

/**
 * byGain fixes both which toggle pair is visible and which record field OK commits; popHeight
 * becomes the window height, while the width always matches the parent.
 */
class PopConvsFansMore(val byGain: Boolean, context: Context, popHeight: Int) : PopupWindow() {

    private val contentLayout: View
    private val loginRightText: TextView
    private val loginLeftText: TextView
    private val gainLeftText: TextView
    private val gainRightText: TextView
    private val okView: View
    private val gainLayout: View
    private val loginLayout: View
    private val resetView: View

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.chat_pop_fans_more_screen, null)
        contentLayout = contentView.findViewById(R.id.clContent)
        loginRightText = contentView.findViewById(R.id.tvLoginRight)
        loginLeftText = contentView.findViewById(R.id.tvLoginLeft)
        gainLeftText = contentView.findViewById(R.id.tvGainLeft)
        gainRightText = contentView.findViewById(R.id.tvGainRight)
        okView = contentView.findViewById(R.id.tvOK)
        gainLayout = contentView.findViewById(R.id.clGain)
        loginLayout = contentView.findViewById(R.id.clLogin)
        resetView = contentView.findViewById(R.id.tvReset)
        val vFill = contentView.findViewById<View>(R.id.vFill)
        // Outside touches together with a focusable window and a set background let a tap outside
        // the popup dismiss it, with nothing saved.
        isOutsideTouchable = true
        setContentView(contentView)
        height = popHeight
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        // vFill dismisses without saving anything, like an outside tap.
        vFill.setOnClickListener {
            dismiss()
        }
        if (byGain) {
            contentLayout.visibility = View.VISIBLE
            gainLayout.visibility = View.VISIBLE
            loginLayout.visibility = View.GONE
        } else {
            contentLayout.visibility = View.VISIBLE
            gainLayout.visibility = View.GONE
            loginLayout.visibility = View.VISIBLE
        }
        // The value is a nullable Boolean: true selects the left toggle, false the right one, and
        // null neither. Once a toggle is tapped, the listeners here cannot set it back to null.
        var tempGainMore = ScreenController.getRecord(1).gainMoreSelect()
        if (tempGainMore == true) {
            gainLeftText.isSelected = true
            gainRightText.isSelected = false
        } else if (tempGainMore == false) {
            gainLeftText.isSelected = false
            gainRightText.isSelected = true
        } else if (tempGainMore == null) {
            gainLeftText.isSelected = false
            gainRightText.isSelected = false
        }
        // Tapping only updates the captured local value and the highlight; the record is written
        // later by OK.
        gainLeftText.setOnClickListener {
            gainLeftText.isSelected = true
            gainRightText.isSelected = false
            tempGainMore = true
        }
        gainRightText.setOnClickListener {
            gainLeftText.isSelected = false
            gainRightText.isSelected = true
            tempGainMore = false
        }

        // Read separately from the gain value even when the login pair is hidden, so that OK can
        // compare against it.
        var tempLoginSelect = ScreenController.getRecord(1).loginSelect()
        if (tempLoginSelect == true) {
            loginLeftText.isSelected = true
            loginRightText.isSelected = false
        } else if (tempLoginSelect == false) {
            loginLeftText.isSelected = false
            loginRightText.isSelected = true
        } else if (tempLoginSelect == null) {
            loginLeftText.isSelected = false
            loginRightText.isSelected = false
        }
        loginLeftText.setOnClickListener {
            loginLeftText.isSelected = true
            loginRightText.isSelected = false
            tempLoginSelect = true
        }
        loginRightText.setOnClickListener {
            loginLeftText.isSelected = false
            loginRightText.isSelected = true
            tempLoginSelect = false
        }
        // Only one filter applies at a time: setting one clears the other
        okView.setOnClickListener {
            if (byGain) {
                // Compares against the stored value at tap time. For example, if stored is true
                // and the user taps left again, they are equal, so the popup closes without
                // writing and onConfirm is not called.
                if (tempGainMore != ScreenController.getRecord(1).gainMoreSelect()) {
                    ScreenController.getRecord(1).updateLoginSelect(null)
                    ScreenController.getRecord(1).updateGainMoreSelect(tempGainMore)
                } else {
                    dismiss()
                    return@setOnClickListener
                }
            } else {
                if (tempLoginSelect != ScreenController.getRecord(1).loginSelect()) {
                    ScreenController.getRecord(1).updateLoginSelect(tempLoginSelect)
                    ScreenController.getRecord(1).updateGainMoreSelect(null)
                } else {
                    dismiss()
                    return@setOnClickListener
                }
            }
            this.onConfirm?.invoke()
            dismiss()
        }
        // Reset runs even when nothing was selected, and always invokes onReset.
        resetView.setOnClickListener {
            ScreenController.getRecord(1).reset()
            this.onReset?.invoke()
            dismiss()
        }
    }

    /**
     * Both callbacks are read when a button is tapped, so assigning them after construction but
     * before the user taps is enough; onConfirm fires only when OK changed a stored value.
     */
    var onConfirm: (() -> Unit)? = null
    var onReset: (() -> Unit)? = null
}
