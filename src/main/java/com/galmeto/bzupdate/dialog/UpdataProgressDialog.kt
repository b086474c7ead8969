/*
 * A non-cancelable, centered dialog that shows download progress and offers reload and install
 * buttons. create stores the enforcement flag in the arguments, and init reads it back and wires
 * both buttons to the CallBack given through setCallBack. As an IupdateDialogCallBack it receives
 * download events and updates the title, buttons and progress bar. After a successful download a
 * non-enforced dialog dismisses itself, while an enforced one stays open with only the install
 * button visible.
 */
package com.galmeto.bzupdate.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.bzupdate.R
import com.galmeto.update.callback.IupdateDialogCallBack

class UpdataProgressDialog: BaseDialogFragment(), IupdateDialogCallBack {
    private var callBack: CallBack? = null
    /**
     * When true, the dialog stays open after a successful download so the user must use the
     * install button.
     */
    private var enforcement=false

    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_updata_progress
    }

    override fun init() {
        // These arguments come from create; if none are set, enforcement stays false.
        var arguments=arguments;
          if (arguments!=null){
              enforcement=arguments.getBoolean("enforcement")
          }
        var dialog = this
        requireView().findViewById<Button>(R.id.btnReload)
            .setOnClickListener { onReloadClick(dialog,it) }
       requireView().findViewById<Button>(R.id.btnInstall)
            .setOnClickListener {onInstallClick(dialog,it)  }
    }

    private fun onReloadClick(dialog: UpdataProgressDialog, view: View){

        // Reload is disabled before onRetry runs so repeated taps do not start several retries;
        // with no callback set, the tap does nothing.
        if (dialog.callBack!=null){
            dialog.requireView().findViewById<Button>(R.id.btnReload)
                .setEnabled(false)
            dialog.callBack!!.onRetry()
        }
    }
    private fun onInstallClick(dialog: UpdataProgressDialog, view: View){
        if (dialog.callBack!=null){
            dialog.callBack!!.onCancel()
        }
    }




    /**
     * true is success: install is shown and reload hidden; false hides install and re-enables
     * reload for another attempt.
     */
    override fun onDownloadComplete(b: Boolean?){
        if (b!!){
            requireView().findViewById<TextView>(R.id.tvTitle).setText("下载完成")
             requireView().findViewById<Button>(R.id.btnInstall).setVisibility(View.VISIBLE)
            requireView().findViewById<Button>(R.id.btnReload).setVisibility(View.GONE)
            if (!enforcement){
                dismiss()
            }
            requireView().findViewById<Button>(R.id.btnReload).setEnabled(false)
         }else{
             requireView().findViewById<Button>(R.id.btnInstall).setVisibility(View.GONE)
             requireView().findViewById<Button>(R.id.btnReload).setVisibility(View.VISIBLE)
             requireView().findViewById<Button>(R.id.btnReload).setEnabled(true)
         }


     }

    override fun onDownloadStart() {
        // Reload stays disabled while a download is in progress.
        requireView().findViewById<Button>(R.id.btnReload).setEnabled(false)
    }

    override fun onDownloading() {
        requireView().findViewById<TextView>(R.id.tvTitle).setText(context?.resources?.getString(R.string.update_downing_titile))
    }


    /**
     * The percentage is i1 / i2 × 100, truncated: i1 = 30 and i2 = 120 give 0.25, label "25%" and
     * bar progress 25.
     */
    override fun onProgress(i1: Long?, i2: Long?) {
        if (i1!=null&&i2!=null){

            val progress: Double = i1.toDouble() / i2
            var radioString = (progress) * 100
            requireView().findViewById<TextView>(R.id.tvProcess).setText(
                radioString.toInt().toString() + "%")
            requireView().findViewById<ProgressBar>(R.id.pbUpdateProgress).setProgress(radioString.toInt())
            // The label is shifted by the bar's width times the ratio: a 400 px bar at 0.25 moves
            // it 100 px.
            val fl: Float =
                requireView().findViewById<ProgressBar>(R.id.pbUpdateProgress).getWidth().toFloat()
            // keep the percentage label moving along with the progress bar
            requireView().findViewById<TextView>(R.id.tvProcess).setTranslationX((fl * progress).toFloat())
        }

    }


    companion object{
        /**
         * Builds the dialog with enforcement in its arguments bundle, which the fragment framework
         * keeps when it recreates the fragment.
         */
        fun create(enforcement:Boolean):UpdataProgressDialog{
            val dialog = UpdataProgressDialog()
            val bundle = Bundle()
            bundle.putBoolean("enforcement",enforcement)
            dialog.setArguments(bundle)
            return dialog
        }

    }

    fun setCallBack(callBack: CallBack?) {
        this.callBack = callBack
    }

    fun getCallBack(): CallBack? {
        return callBack
    }

    /**
     * onRetry is called by the reload button and onCancel by the install button.
     */
    interface  CallBack{
        fun onRetry()
        fun onCancel()
    }

}
