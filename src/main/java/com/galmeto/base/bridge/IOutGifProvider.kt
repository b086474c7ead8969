/*
 * Declares the router provider for building outgoing-gift and gift dialogs and for a timestamp
 * refresh.
 */
package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

interface IOutGifProvider : IProvider {
  fun newOutGiftDialog(targetUid: String, from_type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any>
  /**
   * Callers may omit initTab and giftId, which default to zero.
   */
  fun newGiftDialog(roomType: Int, initTab: Int = 0, giftId: Int = 0): BaseDialogFragment


  fun refreshTs()
}
