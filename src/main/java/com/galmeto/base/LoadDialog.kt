/*
 * Shows a translucent progress dialog with a title line, which the back button or a touch outside
 * can dismiss.
 */
package com.galmeto.base

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

class LoadDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {

    init {
        //设置为自定义布局
        setContentView(R.layout.dialog_progress)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Does nothing when the dialog is already showing the same title; a null title compares as
     * empty text, so null and "" match. A different title dismisses the dialog and shows it again.
     */
    fun showOnce(title: String?=null) {
        var equals = TextUtils.equals(title.orEmpty(), findViewById<TextView>(R.id.loadingTitle).text.toString())
        if (isShowing && equals) {
            return
        }
        if (isShowing) {
            dismiss()
        }
        show(title)
    }

    fun show(title: String?=null) {
        findViewById<TextView>(R.id.loadingTitle).text = title
        show()

    }

    override fun show() {
        super.show()
    }
}
