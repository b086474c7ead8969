/*
 * Builds an options dialog for one moment, received as the "momentModel" Parcelable argument that
 * newInstance stores and init reads back. init also picks which of the delete and report rows is
 * visible and wires all three rows to their handlers. Delete opens a confirmation tip dialog and
 * only then hands off to deleteCallback, so the removal itself is done by whoever holds this
 * dialog. Report opens DialogDynamicReport for the same moment.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quararen.moment.R
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager

class MyDynamicMoreDialog: BaseDialogFragment() {

    companion object {
        /**
         * Use this factory rather than the constructor: init reads the "momentModel" argument, and
         * without it momentModel stays uninitialized.
         */
        fun newInstance(momentModel: MomentModel): MyDynamicMoreDialog {
            val fragment = MyDynamicMoreDialog()
            val bundle = Bundle()
            bundle.putParcelable("momentModel", momentModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by the caller before a delete is confirmed; if it is null, confirming only dismisses the
     * dialog.
     */
    var deleteCallback: (()->Unit)? = null

    private lateinit var momentModel: MomentModel

    override fun init() {
        arguments?.let {
            momentModel = it.getParcelable("momentModel")!!
        }
        // Own moments can be deleted, other users' moments can only be reported
        if (momentModel.uid == UserInfoManager.getUserId().toString()) {
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvReport).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvReport).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener(::showDeleteConfirm)
        requireView().findViewById<TextView>(R.id.tvReport).setOnClickListener(::showReportDialog)
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener(::onCancelClicked)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_dynamic_more
    }


    private fun showDeleteConfirm(view: View) {
        CommonTipDialog.TipBuild().isNeedCancelBtn(true)
            .setContent("是否删除这条动态")
            .setPositiveText("删除")
            .setTittle("")
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    super.onDialogPositiveClick(dialog, any)
                    // Runs the caller's delete before dismissing, and only from the positive
                    // button of the confirmation.
                    this@MyDynamicMoreDialog.deleteCallback?.invoke()
                    this@MyDynamicMoreDialog.dismiss()
                }
            }).build().applyCancelable(true)
            .show(childFragmentManager)
    }

    private fun showReportDialog(view: View) {
        // Shown on the parent manager rather than as a child of this dialog, and this dialog is
        // left open.
        DialogDynamicReport.newInstance(momentModel).show(parentFragmentManager)
    }

    private fun onCancelClicked(view: View) {
        this.dismiss()
    }
}
