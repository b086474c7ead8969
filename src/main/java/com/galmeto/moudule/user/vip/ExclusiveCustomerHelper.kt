package com.galmeto.moudule.user.vip

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.quararen.toast.ToastUtil

/**
 * The noble members' exclusive customer service. qy_wx answers, in its message, the WeChat account of the user's
 * own service; show keeps it for the pages, and showExclusiveCustomer hands it to a member whose noble level reaches
 * the page's level (copied, to be added in WeChat).
 */
class ExclusiveCustomerHelper {
    companion object {
        private var weiXin: String? = null
    }

    fun show(message: String?) {
        weiXin = message
    }

    fun showExclusiveCustomer(pageLevel: Int, selfVipLevel: Int, context: Context?) {
        val ctx = context ?: return
        val account = weiXin
        when {
            selfVipLevel < pageLevel -> ToastUtil.show(ctx, "成为该等级贵族即可享受专属客服")
            account.isNullOrEmpty() -> ToastUtil.show(ctx, "暂无专属客服")
            else -> {
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("weixin", account))
                ToastUtil.show(ctx, "专属客服微信号已复制：$account")
            }
        }
    }
}
