package com.galmeto.bzupdate.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.bzupdate.R

/**
 * Offers the new version. Update reports a positive click; a forced update has no cancel button
 * and cannot be dismissed.
 */
class UpdateDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun init() {
        val enforcement = arguments?.getBoolean("enforcement") ?: false
        requireView().findViewById<TextView>(R.id.tvUpdateContent).text =
            getString(R.string.update_new_version, arguments?.getString("code").orEmpty())
        requireView().findViewById<Button>(R.id.btnUpdateCancel).apply {
            visibility = if (enforcement) View.GONE else View.VISIBLE
            setOnClickListener {
                mDefaultListener?.onDialogNegativeClick(this@UpdateDialog, Any())
                dismiss()
            }
        }
        requireView().findViewById<Button>(R.id.btnUpdateConfirm).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this@UpdateDialog, Any())
            dismiss()
        }
    }

    companion object {
        fun create(upDataModel: UpDataModel, enforcement: Boolean): UpdateDialog {
            val dialog = UpdateDialog()
            dialog.applyCancelable(!enforcement)
            dialog.arguments = Bundle().apply {
                putString("code", upDataModel.code)
                putBoolean("enforcement", enforcement)
            }
            return dialog
        }
    }
}
