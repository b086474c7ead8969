package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AlltransferModel

/**
 *  转账
 */
class NormalTransfer : SysActionMsg<AlltransferModel>()
