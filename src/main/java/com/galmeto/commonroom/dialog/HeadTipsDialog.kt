/*
 * Builds its dialog once, in the constructor, from only the actions whose flags are on, home page
 * first, then avatar; show and dismiss act on that same dialog.
 */
package com.galmeto.commonroom.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * What a tap on a user's avatar offers: their home page and the avatar in full.
 */
class HeadTipsDialog(context: Context?, showHomePage: Boolean, showAvatar: Boolean, callBack: OnClickCallBack) {

    interface OnClickCallBack {
        fun onHomePage()
        fun onLookAvatar()
    }

    private val dialog: AlertDialog

    init {
        val actions = ArrayList<Pair<String, () -> Unit>>()
        if (showHomePage) actions.add("查看主页" to { callBack.onHomePage() })
        if (showAvatar) actions.add("查看头像" to { callBack.onLookAvatar() })
        // which indexes actions, so with only showAvatar set, position 0 runs onLookAvatar.
        dialog = AlertDialog.Builder(context)
            .setItems(actions.map { it.first }.toTypedArray()) { _, which -> actions[which].second() }
            .create()
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
