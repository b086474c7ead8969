/*
 * Builds the dialog for opening a group red envelope, registered as an ARouter provider. On
 * creation it asks the server for this user's status of the envelope: a new one shows an open
 * button, and any other status shows a text. The status check and the open request both feed
 * apply, which updates the dialog and stores the status in the message's custom int. onChanged is
 * called only when that stored value changes. A successful open leads to the detail page.
 */
package com.galmeto.module.redenvelopes

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.RedEnvelopesInfo
import com.galmeto.base.bean.RedEnvelopesOpenResult
import com.galmeto.base.bridge.IRedPackProvider
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.RedEnvelopesMessage
import com.galmeto.base.service.redenvelopes.RedEnvelopesReposity
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.ext.message.TIMMessageExt

/**
 * 打开群红包: asks the server what the envelope is for this user, lets a new one be opened, and
 * keeps the envelope's state on its IM message (custom int = RedEnvelopesMessage.Status).
 */
@Route(path = "/redenvelopes/open")
class RedEnvelopesOpenProvider : IRedPackProvider {

    /**
     * Nothing to set up; the dialog needs only what getOpenDialog receives.
     */
    override fun init(context: Context?) {
    }

    override fun getOpenDialog(context: Context, msg: TIMMessage, info: RedEnvelopesInfo, onChanged: (() -> Unit)?): Dialog {
        val dialog = Dialog(context, R.style.TranslucentDialog)
        dialog.setContentView(R.layout.redenvelopes_open_dialog)
        val statusTv = dialog.findViewById<TextView>(R.id.statusTv)
        val openBtn = dialog.findViewById<TextView>(R.id.openBtn)
        dialog.findViewById<TextView>(R.id.desTv).text = info.sendWord
        val reposity = ReposityManager.getInstance().getReposity(RedEnvelopesReposity::class.java)
        // The wrapper lets the message's custom int be read and written as the envelope's stored
        // status.
        val ext = TIMMessageExt(msg)

        // Closes the dialog before routing to the detail page for the same group and envelope ids.
        fun showDetail() {
            dialog.dismiss()
            PRouter.navigate(context, ARouter.getInstance().build("/redenvelopes/detail")
                .withString("groupId", info.groupId)
                .withString("groupRedId", info.groupRedId))
        }

        fun apply(result: RedEnvelopesOpenResult) {
            val status = RedEnvelopesMessage.Status.valueOf(result.status)
            // Exactly one of the open button and the status text is visible: the button for New,
            // the text for every other status.
            openBtn.visibility = if (status == RedEnvelopesMessage.Status.New) View.VISIBLE else View.GONE
            statusTv.visibility = if (status == RedEnvelopesMessage.Status.New) View.GONE else View.VISIBLE
            // Opened shows the amount received from get_money. New falls to the empty branch,
            // since its text view is hidden anyway.
            statusTv.text = when (status) {
                RedEnvelopesMessage.Status.Opened -> "已领取${result.get_money}金币"
                RedEnvelopesMessage.Status.RevOver -> "手慢了，红包派完了"
                RedEnvelopesMessage.Status.Overdue -> "该红包已超过24小时，已过期"
                else -> ""
            }
            // Writing only on change means onChanged fires once per real transition. For example,
            // a stored New with a server Opened writes Opened and notifies, while a repeated
            // Opened does neither.
            if (ext.customInt != status.value) {
                ext.customInt = status.value
                onChanged?.invoke()
            }
        }

        // The check starts while the dialog is being built, before the caller can show it. A
        // failure shows the error message as a toast and leaves the dialog with its layout
        // defaults.
        reposity.checkRedPackStatus(UserInfoManager.getUserId(), UserInfoManager.getUserName(), info.groupId, info.groupRedId, msg.sender)
            .subscribe({ apply(it) }, { ToastUtil.show(context, it.message) })
        openBtn.setOnClickListener {
            reposity.receiveGroupRed(UserInfoManager.getUserId(), UserInfoManager.getUserName(), info.groupRedId, info.groupId, msg.sender)
                .subscribe({
                    apply(it)
                    // Only an Opened result moves on to the detail page; RevOver or Overdue stay
                    // in the dialog with their text.
                    if (it.status == RedEnvelopesMessage.Status.Opened.value) showDetail()
                }, { ToastUtil.show(context, it.message) })
        }
        // The detail link works whatever the status, without opening the envelope.
        dialog.findViewById<TextView>(R.id.detailTv).setOnClickListener { showDetail() }
        dialog.findViewById<TextView>(R.id.closeBtn).setOnClickListener { dialog.dismiss() }
        return dialog
    }
}
