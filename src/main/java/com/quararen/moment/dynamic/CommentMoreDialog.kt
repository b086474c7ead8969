/*
 * Shows a bottom action dialog for one comment, which newInstance passes in through the arguments
 * bundle. init reads the comment back, wires the cancel, copy and delete buttons, and shows the
 * delete row only for the current user's own comments. Delete performs no deletion itself; it
 * hands the comment to callback, which the host must set beforehand.
 */
package com.quararen.moment.dynamic

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quararen.moment.R
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.AbsComment
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager

/**
 * 评论更多操作弹窗
 */
class CommentMoreDialog : BaseDialogFragment() {
    companion object {

        /**
         * init reads this argument back with !!, so a dialog created without newInstance throws
         * when it initialises.
         */
        fun newInstance(m: AbsComment) = CommentMoreDialog().apply {
            val bundle = Bundle().apply {
                putParcelable("absComment", m)
            }
            arguments = bundle
        }
    }

    private var dynamicVm: DynamicVm? = null
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_comment_more
    }

    private lateinit var absComment: AbsComment

    override fun init() {

        arguments?.run {
            absComment = getParcelable("absComment")!!
        }

        getView()!!.findViewById<TextView>(R.id.tvCancel).setOnClickListener(::onCancelClick)
        getView()!!.findViewById<TextView>(R.id.tvCopy).setOnClickListener(::onCopyClick)
        getView()!!.findViewById<TextView>(R.id.tvDelete).setOnClickListener(::onDeleteClick)

        // Ownership is decided by comparing nicknames with UserInfoManager.userName, not by id.
        if (absComment.nickname.equals(UserInfoManager.userName)) {
            getView()!!.findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE
            getView()!!.findViewById<View>(R.id.view_devi).visibility = View.VISIBLE

        }
    }


    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onCopyClick(view: View) {
        // 文本
        requireContext().run {
            // The comment content goes to the clipboard as plain text, with a toast confirming the
            // copy.
            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val label = "Label"
            manager.setPrimaryClip(
                ClipData.newPlainText(label, absComment.content)
            )
            ToastUtil.show(context, "已复制到剪切板")
        }
        dismiss()
    }

    private fun onDeleteClick(view: View) {
        // When no callback is set, the click only closes the dialog.
        callback?.onDelete(absComment)
        dismiss()
    }

    var callback: Callback? = null

    interface Callback {
        fun onDelete(absComment: AbsComment)
    }
}
