package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.AllDanmuModel

//一般信息（弹幕）
class NormalBroadcast : SysActionMsg<AllDanmuModel>()
