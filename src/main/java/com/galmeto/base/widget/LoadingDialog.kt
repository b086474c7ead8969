package com.galmeto.base.widget

import android.app.Activity
import com.galmeto.base.LoadDialog

/**
 * The one app-wide loading indicator: a [LoadDialog] over the activity that asked for it, until
 * it is cancelled or another activity asks.
 */
class LoadingDialog private constructor() {
    private var dialog: LoadDialog? = null

    fun showLoadingDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        if (dialog?.ownerActivity === activity && dialog?.isShowing == true) {
            return
        }
        cancelLoadingDialog()
        dialog = LoadDialog(activity).apply {
            setOwnerActivity(activity)
            show("")
        }
    }

    fun cancelLoadingDialog() {
        dialog?.let {
            if (it.isShowing && it.ownerActivity?.isFinishing != true) {
                it.dismiss()
            }
        }
        dialog = null
    }

    companion object {
        private val instance = LoadingDialog()

        @JvmStatic
        fun getInstance(): LoadingDialog = instance
    }
}
