/*
 * Lets the user choose how many of one mail prop to send, in a centered, cancelable dialog.
 * newInstance stores the prop in the arguments Bundle. init reads it back and fills in the image,
 * the name with the owned count, and a number field. The add and reduce buttons each re-read that
 * field, keep the value between 0 and the owned count, and write it back. Send validates the
 * field, saves it as the prop's selectNum, and passes the prop to the target fragment when that
 * fragment is a SendMailFragment. setUseSelectNum only takes effect if it is called before init
 * runs.
 */
package com.galmeto.liverroom.mailbox.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.MailPropMsgBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.Utility
import com.galmeto.liverroom.R
import com.galmeto.liverroom.mailbox.fragment.SendMailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * @Description 发送礼物数量对话框
 */
class MailSendPropNumDialog : BaseDialogFragment(), CoroutineScope by MainScope() {
    companion object {
        fun newInstance(propMsgBean: MailPropMsgBean) =
            MailSendPropNumDialog().apply {
                arguments = Bundle().apply {
                    // init reads this key back and casts it to MailPropMsgBean, so the dialog must
                    // be created through newInstance.
                    putSerializable("argument_mailprop", propMsgBean)
                }
            }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    private var useSelectNum: Boolean = false

    /**
     * @param boolean true:使用选中状态下的值作为初始值，false:初始值为1
     */
    fun setUseSelectNum(boolean: Boolean) {
        useSelectNum = boolean
    }

    fun isUseSelectNum() = useSelectNum


    private var targetFragment: Fragment? = null
    /**
     * 添加DialogFragment的fragment
     * */
    fun setTargetFragment(targetFragment: Fragment?) {
        this.targetFragment = targetFragment
    }

    override fun getViewLayoutId() = R.layout.dialog_mail_sendprop_num

    override fun init() {
        // The cast is non-null, so if the argument is missing, init throws.
        propMsgBean = arguments?.getSerializable("argument_mailprop") as MailPropMsgBean
        ImageLoader.with(context).load(propMsgBean.img)
            .into(requireView().findViewById(R.id.iv_propgift))
        requireView().findViewById<TextView>(R.id.tv_propgift_content).text =
            propMsgBean.name + "x" + propMsgBean.num
        // When useSelectNum is true, the field starts at the count chosen last time; for example,
        // a prop with selectNum 3 reopens showing 3. Otherwise it starts at 1.
        val startNumText = if (isUseSelectNum()) {
            propMsgBean.selectNum.toString()
        } else {
            "1"
        }
        requireView().findViewById<EditText>(R.id.et_propgift_num).run {
            setText(startNumText)
            // Puts the cursor after the digits so that further typing appends to them.
            setSelection(startNumText.length)
        }
        //对话框内容点击
        requireView().findViewById<ImageView>(R.id.iv_mailbox_prop_add).setOnClickListener {
            onAddClick(it)
        }
        requireView().findViewById<ImageView>(R.id.iv_mailbox_prop_reduce).setOnClickListener {
            onReduceClick(it)
        }
        requireView().findViewById<TextView>(R.id.tv_propgift_send).setOnClickListener {
            onSendClick(it)
        }
    }

    /**
     * Re-derived from the text field on every click, so it only holds the value from the latest
     * add or reduce.
     */
    private var propNum = 1

    private lateinit var propMsgBean: MailPropMsgBean

    private fun onAddClick(view: View) {
        // An empty field counts as 0, and text that is not a valid Int, such as too many digits,
        // counts as Int.MAX_VALUE, which then fails the limit check. With num 5, a field showing 3
        // becomes 4, while a field showing 5 shows the shortage toast and stays unchanged.
        propNum = if (requireView().findViewById<EditText>(R.id.et_propgift_num).text.toString().isEmpty()) {
            0
        } else {
            requireView().findViewById<EditText>(R.id.et_propgift_num).text.toString().toIntOrNull() ?: Int.MAX_VALUE
        }
        if (propNum >= propMsgBean.num) {
            // The toast is skipped when Utility.isFastDoubleClick reports a rapid repeat, but the
            // increment is refused either way.
            if (!Utility.isFastDoubleClick()) {
                ToastUtil.show(context, "礼物或道具数量不足~")
            }
            return
        }
        propNum++
        requireView().findViewById<EditText>(R.id.et_propgift_num).run {
            setText(propNum.toString())
            setSelection(requireView().findViewById<EditText>(R.id.et_propgift_num).text.length)
        }
    }

    private fun onReduceClick(view: View) {
        propNum = if (requireView().findViewById<EditText>(R.id.et_propgift_num).text.toString().isEmpty()) {
            0
        } else {
            // Unparseable text maps to 0 here, so this button leaves such text untouched, and the
            // value never drops below 0 through it.
            requireView().findViewById<EditText>(R.id.et_propgift_num).text.toString().toIntOrNull() ?: 0
        }
        if (propNum <= 0) {
            return
        }
        propNum--
        requireView().findViewById<EditText>(R.id.et_propgift_num).run {
            setText(propNum.toString())
            setSelection(requireView().findViewById<EditText>(R.id.et_propgift_num).text.length)
        }
    }

    private fun onSendClick(view: View) {
        // Empty text, non-numeric text (mapped to Int.MAX_VALUE) and any count above num are
        // rejected with a toast; a count of 0 is not rejected here.
        if (requireView().findViewById<EditText>(R.id.et_propgift_num).text.toString().isEmpty() ||
            (requireView().findViewById<EditText>(R.id.et_propgift_num).text.toString()
                .toIntOrNull() ?: Int.MAX_VALUE) > propMsgBean.num
        ) {
            ToastUtil.show(context, "礼物或道具数量不足~")
            return
        }
        dismiss()
        propMsgBean.selectNum =
            requireView().findViewById<EditText>(R.id.et_propgift_num).text.toString().toInt()
        val fragment = targetFragment
        // With any other target, or none, the chosen count is stored only on the prop object
        // itself.
        if (fragment is SendMailFragment) {
            fragment.updatePropSelection(propMsgBean)
        }
    }

}
