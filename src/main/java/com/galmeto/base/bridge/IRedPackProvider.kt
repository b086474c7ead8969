package com.galmeto.base.bridge

import android.app.Dialog
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.RedEnvelopesInfo
import com.tencent.imsdk.TIMMessage

/**
 * ARouter provider `/redenvelopes/open`: the dialog that opens a group red envelope.
 */
interface IRedPackProvider : IProvider {
    /**
     * The dialog for the envelope carried by msg; onChanged runs after it has changed the envelope's state.
     */
    fun getOpenDialog(context: Context, msg: TIMMessage, info: RedEnvelopesInfo, onChanged: (() -> Unit)?): Dialog
}
