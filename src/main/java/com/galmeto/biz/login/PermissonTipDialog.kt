/*
 * A centered dialog that outside taps do not close, showing agreement text with two tappable
 * links. The confirm button calls the default listener's positive callback and then dismisses the
 * dialog, while the cancel button only calls the negative callback. The text is a SpannableString
 * built from R.string.protocol, with two red, non-underlined ClickableSpans at fixed character
 * ranges. Each span opens the /web/web route with a WebTransportModel whose URL depends on the
 * device locale's country.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import kotlinx.android.synthetic.main.dialog_permisson_tip.*
import java.io.Serializable

class PermissonTipDialog: BaseDialogFragment() {
    init {
        this.applyGravityStyle(GravityEnum.Center)
        // 设置dialog外部点击后是否消失
        this.applyCancelable(false)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_permisson_tip
    }

    override fun init() {
        // This is replaced at the end of init by LinkMovementMethod, which also scrolls and lets
        // the spans respond to taps.
        tvContent.movementMethod = ScrollingMovementMethod.getInstance()
        btnConfirm.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this,Unit)
            dismiss()
        }
        btnCancel.setOnClickListener {
            // The dialog is not dismissed here, so closing it is left to the listener.
            mDefaultListener?.onDialogNegativeClick(this,UInt)
        }
//        自定义文字
        val spannableString = SpannableString(getString(R.string.protocol))
        // This span covers characters 34 through 39 of the protocol string.
        // SPAN_INCLUSIVE_EXCLUSIVE extends it over text inserted at index 34 but not over text
        // inserted at index 40.
        spannableString.setSpan(object:ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget, this)
                LogUtil.log("onClickonClick11")
                val webModel = WebTransportModel()
                webModel.title = "用户协议"
                // A country of CN selects the Ch URL, and every other country, including an empty
                // one, uses the Hk URL.
                if (resources.configuration.locale.country == "CN") {
                    webModel.url = WebUrlConfig.lanprotocolscCh
                } else {
                    webModel.url = WebUrlConfig.lanprotocolscHk
                }
                val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model",webModel as Serializable)
                PRouter.navigate(activity,postcard)
                NBSActionInstrumentation.onClickEventExit()
            }
        },34,40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // The second link covers characters 41 through 46, so index 40 lies in neither span.
        spannableString.setSpan(object:ClickableSpan(){
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false

            }
            override fun onClick(widget: View) {
                NBSActionInstrumentation.onClickEventEnter(widget, this)
                LogUtil.log("onClickonClick22")
                val webModel = WebTransportModel()
                webModel.title = "隐私政策"
                if (resources.configuration.locale.country == "CN") {
                    webModel.url = WebUrlConfig.privacyscCh
                } else {
                    webModel.url = WebUrlConfig.privacyscHk
                }
                val postcard = ARouter.getInstance().build("/web/web").withSerializable("web_url_model",webModel as Serializable)
                PRouter.navigate(activity,postcard)
                NBSActionInstrumentation.onClickEventExit()
            }

        },41,47, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvContent.text = spannableString

        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops a tapped link from drawing a colored selection background.
        tvContent.highlightColor = Color.TRANSPARENT
    }
}
