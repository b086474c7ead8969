/*
 * Collects a coin total and a packet count for a room red packet, checks them against the minimums
 * and the current user's coin balance, then submits them through RedEnvelopesReposity. At init it
 * also loads default texts and hints, and keeps that subscription in defaultLoad so onDestroyView
 * can dispose it. The send button is disabled while a send request is pending and is enabled again
 * on success or error. On success, callback receives the returned RedpacketModel and the coin
 * amount as a Long, and then the dialog dismisses.
 */
package com.example.module_fangroup.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.FansRedInfoBean
import com.galmeto.base.bean.RedpacketModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.galmeto.commonroom.R
import io.reactivex.disposables.Disposable

/**
 * Dialog for sending a red packet in the room.
 */
class RedDialogFragment : BaseDialogFragment() {
    /**
     * Called after each successful send with the server's RedpacketModel and the coin total parsed
     * from the input field.
     */
    var callback:((redpacketModel:RedpacketModel,long:Long)->Unit)?=null
    companion object {
        fun newInstance(): RedDialogFragment {
            val dialogFragment = RedDialogFragment()
            val args = Bundle()
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int {
            return R.layout.dialog_redpack
    }
    /**
     * Lower bounds used by the send click handler; with min_coin 1000, an input of 999 shows a
     * toast and nothing is sent.
     */
    var min_coin=1000
    var min_num=5
    var max_num=0
    private var defaultLoad: Disposable? = null
    @SuppressLint("CheckResult")
    override fun init() {
        requireView().findViewById<ImageView>(R.id.img_rob).setOnClickListener(View.OnClickListener { v ->
            val coinStr = requireView().findViewById<EditText>(R.id.ed_inputCoin).text.toString()
            val numStr = requireView().findViewById<EditText>(R.id.ed_inputNum).text.toString()
            if (TextUtils.isEmpty(coinStr)) {
               ToastUtil.showToast(context, "请输入金币金额")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(numStr)) {
                ToastUtil.showToast(context, "请输入红包数量")
                return@OnClickListener
            }
            // Checks run in order and stop at the first failure, so an empty coin field is
            // reported before an empty count, and the balance is checked only after both minimums
            // pass.
            if (coinStr.toLong() < min_coin) {
                ToastUtil.showToast(context, "红包最低"+min_coin+"金币")
                return@OnClickListener
            }
            if (numStr.toLong() < min_num) {
                ToastUtil.showToast(context, "红包最少"+min_num+" 个")
                return@OnClickListener
            }
            // Missing user info counts as a balance of "0", so any amount that passed the 1000
            // minimum fails here.
            val coinUser = UserInfoManager.getUserInfo()?.coin ?: "0"
            if (coinStr.toLong() > coinUser.toLong()) {
                ToastUtil.showToast(activity, "金币不足，请先充值！")
                return@OnClickListener
            }

            sendRedPacket(coinStr, numStr)
        })
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(View.OnClickListener { v ->
            dismiss()
                    })

        // If loading fails, the error goes to onLoadError and the layout keeps its own texts and
        // hints.
        defaultLoad = ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java).getDefaultShowData(UserInfoManager.getUserId())
            .subscribe({ t -> showDefaultData(t) },
                { throwable -> onLoadError(throwable) })
    }

    override fun onDestroyView() {
        defaultLoad?.dispose()
        defaultLoad = null
        super.onDestroyView()
    }

    private fun showDefaultData(info: FansRedInfoBean) {
            // The result can arrive after the view is gone, so this returns early instead of
            // letting requireView throw.
            if (view == null) return
            requireView().findViewById<TextView>(R.id.tv_effect).text = info.money_text
            requireView().findViewById<TextView>(R.id.tvRedNum).text = info.num_text
            // Defaults only become hints and the fields stay empty, so the user must still type
            // values to pass the empty checks.
            requireView().findViewById<EditText>(R.id.ed_inputCoin).hint =
                info.default_money.toString()
            requireView().findViewById<EditText>(R.id.ed_inputNum).hint =
                info.default_num.toString()
    }

    @SuppressLint("CheckResult")
    private fun sendRedPacket(coinCount: String, redCount: String) {
        // Disabled before the request so repeated taps cannot submit again; onSendSuccess and
        // onSendError enable it again.
        requireView().findViewById<ImageView>(R.id.img_rob).isEnabled=false

        ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java).sendRoomRedPack(UserInfoManager.getUserId(),UserInfoManager.getUserId().toString(),UserInfoManager.getUserName(),coinCount,
            redCount, "1")
            .subscribe({t->onSendSuccess(coinCount,t) }, { throwable -> onSendError(throwable) })

    }
    private fun onSendSuccess(coinCount: String, model: RedpacketModel) {
        // Uses the nullable view because success can arrive after the view is destroyed; isAdded
        // guards dismiss for the same reason.
        view?.findViewById<ImageView>(R.id.img_rob)?.isEnabled=true
        callback?.invoke(model,coinCount.toLong())
        if (isAdded) dismiss()
    }

    private fun onSendError(throwable: Throwable) {
        if (view == null) return
        requireView().findViewById<ImageView>(R.id.img_rob).isEnabled=true

        // The throwable's message is shown directly as the toast text.
        ToastUtil.showToast(context, throwable.message)

    }

    // Loading the default hints is optional; failures are ignored.
    private fun onLoadError(throwable: Throwable){


    }
}
