/*
 * Shows a tip dialog whose content is the honour_title string resource formatted with the given
 * title. Tapping the positive button sends the user to the achievement route through PRouter.
 */
package com.galmeto.base.helper

import android.content.Context

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.quararen.prouter.PRouter
import com.galmeto.base.R
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

object CommonTipDialogHelper {

    fun showYaMedalsDialog(context:Context, fm:FragmentManager, title: String){
        CommonTipDialog.TipBuild()
            .setTittle("提示")
            .setContent(String.format(context.getString(R.string.honour_title),title))
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                // Only the positive click is overridden. Navigation uses the context passed into
                // showYaMedalsDialog, so that context must still be usable when the user taps.
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    PRouter.navigate(context,"/userCenter/myAchievement")
                }
            })
            .build()
            .show(fm)
    }

}
