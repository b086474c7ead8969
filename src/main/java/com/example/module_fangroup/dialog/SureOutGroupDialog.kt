/*
 * Shows a confirmation text passed to the constructor and forwards the two button taps to
 * mDefaultListener, each with an empty string. One exact prompt string switches the dialog to a
 * single-button form with a different confirm color.
 */
package com.example.module_fangroup.dialog

import android.view.View
import android.widget.TextView
import com.example.module_fangroup.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class SureOutGroupDialog( information: String = "") : BaseDialogFragment(){
       var  information1=information
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_sureoutt
    }
    override fun init() {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
        requireView().findViewById<TextView>(R.id.tv_content).text = information1
        // Only this exact text hides cancel and colors confirm with color_fff3455b; any other text
        // shows both buttons with color_ff9b9b9b.
        if (information1 == "请先加入粉丝团") {
            requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_sure).setTextColor(
                requireContext().resources.getColor(
                    R.color.color_fff3455b
                )
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_sure).setTextColor(
                requireContext().resources.getColor(
                    R.color.color_ff9b9b9b
                )
            )
        }
        // Neither handler calls dismiss here, and a null mDefaultListener makes the taps do
        // nothing.
        requireView().findViewById<TextView>(R.id.tv_sure).setOnClickListener(View.OnClickListener { v ->
            mDefaultListener?.onDialogPositiveClick(this,"")
        })

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(View.OnClickListener { v ->
            mDefaultListener?.onDismiss(this,"")
        })



    }


}
