/*
 * Centered, cancelable dialog that reminds the anchor about live duration. timeoutType, set
 * through setTimeoutTypeValue before the dialog appears, decides in onResume which message is
 * shown and whether the cancel button and its placeholder are visible. Both buttons only dismiss
 * the dialog.
 */
package com.galmeto.liverroom.dialog

import android.view.View

import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.liverroom.R

import kotlinx.android.synthetic.main.dialog_anchor_timeout.*

/**
 * 主播超时弹框
 */
class AnchorTimeOutDialog : BaseDialogFragment(){
    var timeoutType :Int = 0
    init {
        applyGravityStyle(GravityEnum.Center )
        applyCancelable( true )
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_anchor_timeout

    override fun init() {
        tv_timeout_cancel.setOnClickListener {
            dismiss()
        }
        tv_timeout_sure.setOnClickListener {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the content follows the current timeoutType. Values other
        // than 0 and 1 leave the layout's defaults untouched.
        when(timeoutType){
            0->{
                tv_alarmcontent.text = "今日您已开播6小时，奇遇相机提醒您注意休息！"
                tv_timeout_cancel.visibility = View.VISIBLE
                eton_placeholder.visibility = View.VISIBLE
            }
            1->{
                tv_alarmcontent.text = "今日您的累计直播时长已达160分钟"
                // Type 1 hides the cancel button and its placeholder, leaving only the confirm
                // button.
                tv_timeout_cancel.visibility = View.GONE
                eton_placeholder.visibility = View.GONE
            }
        }
    }

    fun setTimeoutTypeValue(type:Int)  {
        timeoutType = type
    }
}
