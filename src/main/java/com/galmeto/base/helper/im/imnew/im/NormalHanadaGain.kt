package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.SeedDoubleBean

/**
 * 花伦达数据统计
 */
class NormalHanadaGain : SysActionMsg<SeedDoubleBean>()
