package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.GuardWeekIm

//房间守护消息
class NormalChangeNewguardList : SysActionMsg<GuardWeekIm>()
