package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AllWorldModel

//淘金大奖
class NormalBigGrab : SysActionMsg<AllWorldModel>()
