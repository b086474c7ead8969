/*
 * Bottom confirmation dialog for leaving the fan group that does no work itself. Confirm calls
 * mDefaultListener.onDialogPositiveClick and cancel calls onDismiss, both with an empty string.
 * With no listener set, taps do nothing, and neither button dismisses the dialog here.
 */
package com.example.module_fangroup.dialog

import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class GoOutFanGroupDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_goout

    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
        dialog!!.window?.setWindowAnimations(R.style.NoAnimationDialog)
        view!!.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, "")
        }

        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mDefaultListener?.onDismiss(this, "")
        }
    }
}
