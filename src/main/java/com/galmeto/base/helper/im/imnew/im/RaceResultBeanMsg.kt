package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.RaceResultBean

/**
 * 赛马结果
 */
class RaceResultBeanMsg : LuckParamsMsg<RaceResultBean>()
