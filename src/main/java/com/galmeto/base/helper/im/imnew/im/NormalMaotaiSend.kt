/*
 * Declares a system action message whose payload parses as MTSendGiftBean.
 */
package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.MTSendGiftBean

class NormalMaotaiSend : SysActionMsg<MTSendGiftBean>()
