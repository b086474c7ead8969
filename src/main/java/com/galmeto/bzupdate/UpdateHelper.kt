/*
 * Checks whether the server's version code in an UpDataModel is higher than the installed
 * versionCode and, if so, shows an update dialog chosen by update_type. Confirming that dialog
 * creates an UpdateDownloader, shows an UpdataProgressDialog and starts the download. Download
 * events pass through the single mIupdateDialogCallBack field into whichever progress dialog is
 * current. The progress dialog's buttons return through its CallBack: retry swaps in a fresh
 * downloader, and the other button calls install. checkUpdate must assign updateDialog before
 * startCheck reads it, and mUpdataProgressDialog exists only after the positive click.
 */
package com.galmeto.bzupdate

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.quararen.logger.LogUtil
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.bzupdate.dialog.UpdataProgressDialog
import com.galmeto.bzupdate.dialog.UpdateDialog
import com.galmeto.update.UpdateDownloader
import com.galmeto.update.callback.IupdateDialogCallBack

class UpdateHelper(val context: FragmentActivity, val fileProviderName: String) {
    private lateinit var updateDialog: UpdateDialog
    /**
     * Assigned only inside the positive-click handler; the download callbacks read it, so they
     * rely on that click having happened first.
     */
    private lateinit var mUpdataProgressDialog: UpdataProgressDialog

    @SuppressLint("CheckResult")
    fun checkUpdate(upDataModel: UpDataModel, checkBySystem: Boolean) {
        var updateCode = 0
        // A null result means the package lookup failed; it counts as version 0, so any positive
        // server code is treated as newer.
        val version = getVerCode(context)
        if (version!= null){
            updateCode = version.toInt()
        }else{
            updateCode = 0
        }
        // Requires a strictly greater server code: server "12" against installed 11 gives 1 > 0
        // and shows a dialog, while equal codes go to the log branch.
        if ((upDataModel!!.code.toInt() - updateCode) > 0) {
            // Type "1" passes true both to the dialog and as the progress dialog's enforcement
            // flag; types "2" and "3" pass false; any other type shows nothing.
            if (upDataModel.update_type.equals("1")) {
                updateDialog = UpdateDialog.create(upDataModel!!, true)
                startCheck(upDataModel!!.code, upDataModel!!.url, true)
            } else if (upDataModel.update_type.equals("2")) {
                updateDialog = UpdateDialog.create(upDataModel!!, false)
                startCheck(upDataModel!!.code, upDataModel!!.url, false)
            } else if (upDataModel.update_type.equals("3")) {
                // type 3 is only shown when the caller asks for it
                if(!checkBySystem){
                    return
                }
                updateDialog = UpdateDialog.create(upDataModel!!, false)
                startCheck(upDataModel!!.code, upDataModel!!.url, false)
            }
        }else{
            LogUtil.log("当前版本--> $updateCode  后台的最新版本--> ${upDataModel!!.code}")
        }

    }

    private fun startCheck(code: String, url: String, enforcement: Boolean) {

        // Only the positive click is handled here; other buttons keep the base listener's default
        // behaviour.
        updateDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {

            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                super.onDialogPositiveClick(dialog, any)
                // Declared var because onRetry replaces it; the lambdas capture the variable
                // itself, so install after a retry targets the newest downloader.
                var updateDownloader = UpdateDownloader(context)
                mUpdataProgressDialog = UpdataProgressDialog.create(enforcement)
                mUpdataProgressDialog!!.setCallBack(object : UpdataProgressDialog.CallBack {
                    override fun onCancel() {
                        // The progress dialog reports its install button through onCancel, which
                        // here starts installation.
                        updateDownloader.install()
                    }

                    override fun onRetry() {
                        // The old download is cancelled before a new downloader fetches the same
                        // code and url, so two downloads do not run at once.
                        updateDownloader.cancel()
                        updateDownloader = UpdateDownloader(context)
                        updateDownloader.download(code,url, fileProviderName, mIupdateDialogCallBack)
                    }
                })
                // Shown before the download starts; events that arrive before it is added are
                // dropped by the isAdded check below.
                mUpdataProgressDialog!!.show(context.supportFragmentManager)
                updateDownloader.download(code,url, fileProviderName, mIupdateDialogCallBack)
            }

        })
        updateDialog.show(context.supportFragmentManager)
    }

    /**
     * Forwards each downloader event to the current progress dialog, but only while it is added
     * and not hidden, because its handlers call requireView.
     */
    private val mIupdateDialogCallBack: IupdateDialogCallBack = object : IupdateDialogCallBack{
        override fun onDownloadComplete(b: Boolean?) {
            if (mUpdataProgressDialog!!.isAdded&&!mUpdataProgressDialog!!.isHidden){
                mUpdataProgressDialog!!.onDownloadComplete(b)
            }
        }

        override fun onDownloadStart() {
            if (mUpdataProgressDialog!!.isAdded&&!mUpdataProgressDialog!!.isHidden){
                mUpdataProgressDialog!!.onDownloadStart()
            }
        }

        override fun onDownloading() {
            if (mUpdataProgressDialog!!.isAdded&&!mUpdataProgressDialog!!.isHidden){
                mUpdataProgressDialog!!.onDownloading()
            }
        }

        override fun onProgress(i1: Long?, i2: Long?) {
            if (mUpdataProgressDialog!!.isAdded&&!mUpdataProgressDialog!!.isHidden){
                mUpdataProgressDialog!!.onProgress(i1,i2)
            }
        }

    }


    /**
     * Returns the app's versionCode as a string; any exception during the lookup is printed and
     * null is returned.
     */
    private fun getVerCode(context: Context): String? {
        var verCode: String? = null
        try {
            verCode = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_CONFIGURATIONS
            ).versionCode.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return verCode
    }
}
