package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.DrawBean

/**
 *   转盘大奖--主播广播
 */
class NormalLuckyDailyDraw : SysActionMsg<DrawBean>()
