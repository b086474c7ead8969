/*
 * Shows a non-cancelable, centered second prompt about the user agreement and privacy policy. Its
 * body text has two red, non-underlined tappable ranges, and each opens the matching web page
 * through the router path /web/web. Agreeing stores isReadProtocol = true under protocolConfig,
 * tells the listener and dismisses the dialog. Rejecting tells the listener, dismisses the dialog
 * and exits the app. A listener is attached only through TipBuild.build; with newInstance alone
 * the null-safe listener calls do nothing.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.prouter.PRouter
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.QYApplicationLike

class ProtocolAgainTipDialog : BaseDialogFragment() {

    init {
        //点击返回或外部区域取消dialog
        applyCancelable(false)
        //位置样式,Center:居中
        applyGravityStyle(GravityEnum.Center)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_permission_tip_again
    }

    override fun init() {

        // The span offsets below are fixed character positions in this string resource, so
        // changing or translating the text means moving them too.
        val protocolTip = SpannableString(getString(R.string.protocol_again))

        // The first span covers characters 60 to 69, because the end index 70 is exclusive. With
        // SPAN_INCLUSIVE_EXCLUSIVE, text inserted at 60 joins the span and text inserted at 70
        // does not.
        protocolTip.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The model is built on first read, as the withSerializable argument. The locale
                // country picks the URL: only "CN" gets the Ch page, and any other country,
                // including an empty one, gets the Hk page.
                val webTransportModel by lazy {
                    WebTransportModel().apply {
                        title = "用户协议"
                        if (resources.configuration.locale.country == "CN") {
                            url = WebUrlConfig.lanprotocolscCh
                        } else {
                            url = WebUrlConfig.lanprotocolscHk
                        }
                    }
                }
                PRouter.navigate(
                    activity,
                    ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webTransportModel)
                )
            }

            // Keeps the default link paint but makes the text red and removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }
        }, 60, 70, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The second span covers characters 71 to 76 and opens the privacy page; character 70,
        // between the two ranges, is not clickable.
        protocolTip.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val webTransportModel by lazy {
                    WebTransportModel().apply {
                        title = "隐私政策"
                        if (resources.configuration.locale.country == "CN") {
                            url = WebUrlConfig.privacyscCh
                        } else {
                            url = WebUrlConfig.privacyscHk
                        }
                    }
                }
                PRouter.navigate(
                    activity,
                    ARouter.getInstance().build("/web/web").withSerializable("web_url_model", webTransportModel)
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }
        }, 71, 77, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        view!!.findViewById<TextView>(R.id.tvContent).apply {
            text = protocolTip
            // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
            // highlight hides the tap background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        view!!.findViewById<TextView>(R.id.tvAgree).setOnClickListener { onAgreeClick(it) }
        view!!.findViewById<TextView>(R.id.tvReject).setOnClickListener { onRejectClick(it) }
    }

    private fun onAgreeClick(view: View) {
        // The flag is written before the listener is notified, so a listener that reads it already
        // sees true; ProtocolDialog writes the same file and key.
        SpUtil.getInstance("protocolConfig").put("isReadProtocol", true)
        mDefaultListener?.onDialogPositiveClick(this, Any())
        dismiss()
    }

    private fun onRejectClick(view: View) {
        // The listener is told and the dialog is dismissed before exitAPP(true) runs.
        mDefaultListener?.onDialogNegativeClick(this, Any())
        dismiss()
        QYApplicationLike.exitAPP(true)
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
         * Only the listener is passed on, and it is cast to BasePNdialogListener<Any, Any>, so it
         * must implement that interface.
         */
        fun build(): ProtocolAgainTipDialog {
            return ProtocolAgainTipDialog.newInstance().apply {
                this@TipBuild.listener?.let {
                    setDefaultListener(it as BasePNdialogFragment.BasePNdialogListener<Any, Any>)
                }
            }
        }

    }

    companion object {

        fun newInstance(): ProtocolAgainTipDialog {
            return ProtocolAgainTipDialog()
        }
    }
}
