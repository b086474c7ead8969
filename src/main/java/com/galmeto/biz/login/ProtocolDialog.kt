/*
 * Shows a non-cancelable, centered dialog with Cancel and Confirm buttons and a WebView that loads
 * the Ch privacy page, with the app id and channel appended as query parameters. Confirm stores
 * isReadProtocol = true under protocolConfig, the same flag ProtocolAgainTipDialog sets, and then
 * tells the listener; Cancel only tells the listener. Neither button calls dismiss, so the dialog
 * stays up until something else closes it.
 */
package com.galmeto.biz.login

import android.view.View
import android.widget.Button

import androidx.fragment.app.FragmentManager

import com.quararen.frame.FinalActivity
import com.quararen.ut.SpUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.CompatWebView
import com.galmeto.base.widget.QYApplicationLike

/**
 * 用户协议
 */
class ProtocolDialog : BaseDialogFragment() {
    /**
     * Set by showDialog just before the dialog is shown, and null when plain show is used.
     */
    var finalActivity: FinalActivity? = null
    init {
        //点击返回或外部区域取消dialog
        applyCancelable(false)
        //位置样式,Center:居中
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_protocol_login
    }

    override fun init() {
        view!!.findViewById<Button>(R.id.btnCancel).setOnClickListener { onCancelClick(it) }
        view!!.findViewById<Button>(R.id.btnConfirm).setOnClickListener { onConfirmClick(it) }

        // JavaScript is on so the loaded page's scripts run; the scrollbar and encoding settings
        // that follow only affect display.
        view!!.findViewById<CompatWebView>(R.id.webView).settings.javaScriptEnabled = true
        view!!.findViewById<CompatWebView>(R.id.webView).isHorizontalScrollBarEnabled = false;//水平不显示
        view!!.findViewById<CompatWebView>(R.id.webView).isVerticalScrollBarEnabled = false; //垂直不显示
        view!!.findViewById<CompatWebView>(R.id.webView).settings.defaultTextEncodingName = "UTF-8"//设置默认为utf-8
//设置允许webView使用缩放的功能
        view!!.findViewById<CompatWebView>(R.id.webView).settings.setSupportZoom(true)
        //设置WebView是否使用内置的缩放(zoom)机制
        view!!.findViewById<CompatWebView>(R.id.webView).settings.setBuiltInZoomControls(true)
        //不显示内置的缩放控件
        view!!.findViewById<CompatWebView>(R.id.webView).settings.setDisplayZoomControls(false)
        // Wide viewport with overview mode lays the page out at its own width and zooms it out to
        // fit. Pinch zoom still works through the built-in controls, which are not drawn.
        view!!.findViewById<CompatWebView>(R.id.webView).settings.useWideViewPort = true
        view!!.findViewById<CompatWebView>(R.id.webView).settings.loadWithOverviewMode = true
        // The parameters are joined straight onto WebUrlConfig.privacyscCh with &. This URL is
        // used for every locale, unlike the country check in ProtocolAgainTipDialog.
        val url: String? = WebUrlConfig.privacyscCh+"&app="+QYApplicationLike.appId+"&tune="+QYApplicationLike.chanic
        view!!.findViewById<CompatWebView>(R.id.webView).loadUrl(url!!)
    }

    private fun onCancelClick(view: View) {
        mDefaultListener?.onDialogNegativeClick(this, Any())
    }

    private fun onConfirmClick(view: View) {
        // As in the other dialog, the flag is saved first, so the listener already sees it set.
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        mDefaultListener?.onDialogPositiveClick(this, Any())
    }

    /**
     * Stores the activity, shows the dialog through the base show(fragmentManager) and returns
     * this dialog.
     */
    fun showDialog(fragmentManager: FragmentManager,activity: FinalActivity): BaseDialogFragment {
        this.finalActivity=activity
        super.show(fragmentManager)
        return this
    }

    override fun createViewModelAndObserveLiveData() {

    }

    class TipBuild {
        private var title = ""
        private var content = ""
        private var confirmText = "确定"
        private var cancelable: Boolean = true
        private var listener: BaseDialogFragment.BaseDialogListener? = null

        fun setTitle(tittle: String): TipBuild {
            this.title = tittle
            return this
        }

        fun setContent(content: String): TipBuild {
            this.content = content
            return this
        }

        fun setConfirmText(confirm: String): TipBuild {
            this.confirmText = confirm
            return this
        }

        fun setCancelable(cancelable: Boolean): TipBuild {
            this.cancelable = cancelable
            return this
        }

        fun setListener(listener: BaseDialogFragment.BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /**
         * Only the listener is applied, cast to BasePNdialogListener<Any, Any>, so the given
         * listener must implement that interface.
         */
        fun build(): ProtocolDialog {
            return ProtocolDialog.newInstance().apply {
                this@TipBuild.listener?.let {
                    setDefaultListener(it as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
                }
            }
        }

    }

    companion object {

        fun newInstance(): ProtocolDialog {
            return ProtocolDialog()
        }
    }
}
