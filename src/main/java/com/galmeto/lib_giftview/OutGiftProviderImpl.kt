/*
 * Supplies the gift dialogs requested through the IOutGifProvider bridge, registered under a route
 * path. It keeps the last GiftDialogFragment it built, so refreshTs forwards to that dialog's
 * updateLuckEffect, and does nothing until newGiftDialog has been called.
 */
package com.galmeto.lib_giftview

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.lib_giftview.outroom.OutRoomGiftDialog
import com.galmeto.lib_giftview.view.GiftDialogFragment

/**
 * 房间外送礼提供者
 */
@Route(path = "/giftview/outRoomGiftDialog")
class OutGiftProviderImpl : IOutGifProvider {
    /**
     * Holds only the most recent dialog from newGiftDialog; each call replaces it.
     */
    var giftDialog: GiftDialogFragment? = null
    override fun newOutGiftDialog(
        targetUid: String,
        from_type: String,
        authid: String
    ): BasePNdialogFragment<OutGiftWrap, Any> {
        // Each call builds a new dialog; none is kept here.
        return OutRoomGiftDialog.newInstance(targetUid, from_type, authid)
    }

    override fun newGiftDialog(roomType: Int, initTab: Int, giftId: Int): BaseDialogFragment {
        giftDialog = GiftDialogFragment.newInstance(roomType, initTab, giftId)
        return giftDialog!!
    }

    override fun refreshTs() {
        giftDialog?.updateLuckEffect()
    }

    override fun init(context: Context?) {
    }

}
