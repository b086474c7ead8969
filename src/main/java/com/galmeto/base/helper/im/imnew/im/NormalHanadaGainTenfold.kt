package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.FlowerGainBean

/**
 * 10倍花伦达数据统计
 */
class NormalHanadaGainTenfold : SysActionMsg<FlowerGainBean>()
