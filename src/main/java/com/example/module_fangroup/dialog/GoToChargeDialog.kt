/*
 * Shows a centered, cancelable confirmation dialog with no window animation. The sure button
 * reports a positive click and the cancel button a dismiss to the listener inherited from the base
 * dialog, both with an empty payload, and neither button closes the dialog itself.
 */
package com.example.module_fangroup.dialog

import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_gotocharge.*

class GoToChargeDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_gotocharge
    }

    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        dialog?.window?.setWindowAnimations(R.style.NoAnimationDialog)
        tv_sure.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, "")
        }
        tv_cancel.setOnClickListener {
            mDefaultListener?.onDismiss(this, "")
        }
    }

}
