/*
 * Shows a single camera toggle option as a dialog fragment. newInstance stores the target state in
 * the arguments, and init reads it into cameraOpen to set the option's label and selected state. A
 * click notifies mDefaultListener of a positive result and then dismisses the dialog; when
 * cameraOpen is false, a confirmation tip comes first.
 */
package com.galmeto.commonroom.active

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.commonroom.R

class ActiveRoomCameraDialog : BaseDialogFragment() {

  /**
   * Mirrors the toOpen argument, which decides both the label in init and whether onOptionClick
   * asks for confirmation.
   */
  private var cameraOpen = false


  override fun getViewLayoutId(): Int {
    return R.layout.dialog_active_option
  }

  public fun setCameraOpen(opened:Boolean) {
    this.cameraOpen = opened
  }

  public fun getCameraOpen():Boolean {
    return this.cameraOpen
  }

  override fun init() {
    arguments?.let {
      // A missing toOpen key reads as false, so a click takes the confirmation path.
      setCameraOpen(it.getBoolean("toOpen"))
      if (getCameraOpen()) {
        (view?.findViewById<View>(R.id.tvCameraOption) as TextView)
      .text  = "打开摄像头"
      } else {
        (view?.findViewById<View>(R.id.tvCameraOption) as TextView)
          .text  = "关闭摄像头"
      }
      (view?.findViewById<View>(R.id.tvCameraOption) as TextView)
    .isSelected = getCameraOpen()
    }

    (view?.findViewById<View>(R.id.tvCameraOption) as TextView)
      .setOnClickListener {
        // Passes the dialog itself, because onOptionClick sits in the companion object.
        onOptionClick(this,it)
      }
  }

 companion object {
   fun newInstance(toOpen:Boolean):ActiveRoomCameraDialog {
     val dialog = ActiveRoomCameraDialog()
     val bundle = Bundle()
     bundle.putBoolean("toOpen",toOpen)
     dialog.arguments = bundle
     return  dialog
   }

   private fun onOptionClick(dialog: ActiveRoomCameraDialog, view: View) {
     // Shared by both branches so the listener always hears the positive click before the dismiss.
     val sureClick = {
       dialog.mDefaultListener?.onDialogPositiveClick(dialog,Unit)
       dialog.dismiss()
     }
     // Closing the camera asks for confirmation first
     if (!dialog.getCameraOpen()) {
       val  tipDialog = CommonTipDialog.TipBuild()
         .setTittle("")
         .setContent("是否关闭摄像头，只显示头像")
         .isNeedCancelBtn(true)
         .setListener(object : BaseDialogFragment.SimpleDialogListener() {
           override fun onDialogPositiveClick(fragment: DialogFragment, any: Any) {
             sureClick()
           }
         })
         .build()
         // The camera dialog stays open underneath until the tip's positive click runs sureClick.
         tipDialog.show(dialog.parentFragmentManager)
     } else {
      sureClick.invoke()
     }
   }
 }
}
