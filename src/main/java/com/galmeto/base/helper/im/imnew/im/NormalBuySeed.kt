package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.GetSeedBean

//种豆加速
class NormalBuySeed : SysActionMsg<GetSeedBean>()
