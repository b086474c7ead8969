/*
 * Shows a cancelable, full-height guidance overlay from task_guidance_view that closes when clRoot
 * is tapped. onStart turns off the window dim, so the screen behind stays at full brightness.
 */
package com.galmeto.commonroom.dialog

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.commonroom.R

class TaskGuidanceDialog : BaseDialogFragment() {
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.HeightFullScreen)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.task_guidance_view
    }

    /**
     * The dialog's window exists only once the dialog is created, so the dim is changed here and
     * not in init.
     */
    override fun onStart() {
        super.onStart()
        // 设置背景透明度
        dialog!!.window!!.apply {
            val layoutParams = attributes
            layoutParams.dimAmount = 0.0f
            // Reassigning attributes is what pushes the changed dimAmount to the window.
            attributes = layoutParams
        }
    }

    override fun init() {
        view!!.findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener { v ->
            onRootClicked(v)
        }
    }

    private fun onRootClicked(view: View) {
        dismiss()
    }


}
