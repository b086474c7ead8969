/*
 * Builds a centered, non-cancelable confirm dialog whose texts come from the arguments Bundle.
 * TipBuild or newInstance fill the Bundle under fixed keys, and init reads those keys once the
 * view exists. Init then hides or relabels views and wires both buttons to the default listener.
 * Confirm reports a positive click and cancel a negative one, each with a plain Any() payload.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

 class CommonTipDialog: BaseDialogFragment(){

    init {
        //设置点击外部不可消失
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId () = R.layout.dialog_common_tip

     override fun init () {

        // With no arguments nothing is relabeled and the layout's own texts stay; a missing
        // isNeedCancelBtn key counts as true, so cancel stays visible.
        arguments?.let {
            val title = it.getString("title")
            // An empty or null title hides the title view instead of showing a blank line.
            if (TextUtils.isEmpty(title)) {
                requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            }else{
                requireView().findViewById<TextView>(R.id.tvTitle).text = title
            }
            val content = it.getCharSequence("content")
            requireView().findViewById<TextView>(R.id.tvContent).text = content
            val isNeedCancelBtn = it.getBoolean("isNeedCancelBtn",true)
            if (!isNeedCancelBtn)
                requireView().findViewById<Button>(R.id.btnCancel).visibility = View.GONE

            (it.getString("positiveText"))?.let {v ->
                requireView().findViewById<Button>(R.id.btnConfirm).text = v
            }
            // An empty cancel text keeps the layout's label, which the four-argument newInstance
            // relies on by passing an empty string.
            val cancelText = it.getString("cancelText")
            if (!TextUtils.isEmpty(cancelText)) {
                requireView().findViewById<Button>(R.id.btnCancel).text = cancelText
            }
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this,Any())
            dismiss()
        }

        // Unlike cancel, confirm dismisses first and notifies the listener afterwards.
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this,Any())
        }

        // Sets the enter and exit animation style on the dialog window's attributes; the dialog
        // must exist at this point or the non-null assertion throws.
        val window = dialog?.window!!
        val wlp = window.attributes
        wlp.windowAnimations = R.style.comDialogAnim
    }

     override fun createViewModelAndObserveLiveData() {}

    companion object {
        fun newInstance(title:String,content: CharSequence,
                        isNeedCancelBtn: Boolean,
                        positiveText: String):CommonTipDialog{
            // Delegates with an empty cancel text, so the cancel button keeps its layout label.
            return newInstance(title,content,isNeedCancelBtn,positiveText,"")
        }

        /**
         * The keys written here must match the keys read in init.
         */
        fun newInstance(title: String,content: CharSequence,
                        isNeedCancelBtn: Boolean,
                        positiveText: String,
                        cancelText: String): CommonTipDialog{
            val bundle = Bundle()
            bundle.putString("title",title)
            bundle.putCharSequence("content",content)
            bundle.putBoolean("isNeedCancelBtn",isNeedCancelBtn)
            bundle.putString("positiveText",positiveText)
            bundle.putString("cancelText",cancelText)
            val commonTipDialog = CommonTipDialog()
            commonTipDialog.arguments = bundle
            return commonTipDialog
        }
    }

    /**
     * Fluent builder: each setter returns the same builder, and fields keep their defaults until
     * set. For example, a builder given only content yields a hidden title, the default button
     * labels and a visible cancel button.
     */
    class TipBuild {

        private var tittle: String = ""
        private var content: CharSequence = ""
        private var positiveText: String = "确定"
        private var cancelText: String = "取消"
        private var isNeedCancelBtn: Boolean = true

        private var dialogListener: BaseDialogFragment.BaseDialogListener? = null

        fun setTittle(tittle: String): TipBuild {
            this.tittle = tittle
            return this
        }

        fun setContent(content: CharSequence): TipBuild {
            this.content = content
            return this
        }

        fun setPositiveText(confirm: String): TipBuild {
            this.positiveText = confirm
            return this
        }

        fun setCancelText(cancel: String): TipBuild {
            this.cancelText = cancel
            return this
        }

        fun isNeedCancelBtn(isNeedCancelBtn: Boolean): TipBuild {
            this.isNeedCancelBtn = isNeedCancelBtn
            return this
        }

        fun setListener(listener: BaseDialogFragment.BaseDialogListener): TipBuild {
            this.dialogListener = listener
            return this
        }

        /**
         * The listener is attached only if one was set; otherwise button taps only dismiss the
         * dialog.
         */
        fun build():CommonTipDialog{
            val commonTipDialog =  newInstance(tittle,content,isNeedCancelBtn,positiveText,cancelText)
            dialogListener?.apply {
                commonTipDialog.setDefaultListener(this)
            }
            return commonTipDialog
        }
    }
}
