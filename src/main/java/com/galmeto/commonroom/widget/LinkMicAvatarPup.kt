/*
 * Popup over a linked member's avatar with two actions. Each tap first dismisses the popup and
 * then forwards to the registered OnLinkMicCallback. The window wraps its inflated layout, takes
 * focus and closes on outside touches. The callback is set after construction, so a tap before
 * setOnLinkMicCallback only dismisses.
 */
package com.galmeto.commonroom.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.galmeto.commonroom.R

/**
 * The room owner's actions on a linked member's avatar: call them, or take them off the mic.
 */
class LinkMicAvatarPup(context: Context?) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.pup_link_mic_avatar, null),
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
) {

    interface OnLinkMicCallback {
        fun onCallMember()
        fun onKickMember()
    }

    private var callback: OnLinkMicCallback? = null

    init {
        // A fully transparent background is set together with outside-touchable so that touches
        // outside the window close it.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        contentView.findViewById<View>(R.id.tvCallMember).setOnClickListener {
            // Dismissing before the callback runs means the callback may open other UI without
            // this popup still showing.
            dismiss()
            callback?.onCallMember()
        }
        contentView.findViewById<View>(R.id.tvKickMember).setOnClickListener {
            dismiss()
            callback?.onKickMember()
        }
    }

    fun setOnLinkMicCallback(callback: OnLinkMicCallback) {
        this.callback = callback
    }
}
