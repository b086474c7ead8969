package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AllWorldModel

/**
 * 幸运抢获奖消息
 */
class NormalLuckGrab : SysActionMsg<AllWorldModel>()
