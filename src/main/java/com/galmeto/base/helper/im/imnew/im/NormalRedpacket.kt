package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AlltransferModel

/**
 *  红包
 */
class NormalRedpacket : SysActionMsg<AlltransferModel>()
