package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * ARouter provider ("/web/webDialog") that builds the full and the half-height web dialogs; the caller shows them.
 */
interface WebProvider : IProvider {
    fun requestWebDialog(webTransportModel: WebTransportModel): BaseDialogFragment

    fun requestHalfWebDialog(webTransportModel: WebTransportModel): BaseDialogFragment
}
