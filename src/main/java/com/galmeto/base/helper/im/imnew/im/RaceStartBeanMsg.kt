package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.RaceStartBean

/**
 * 赛马开始
 */
class RaceStartBeanMsg : LuckParamsMsg<RaceStartBean>()
