package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.ChristmasInfoBean

/**
 * 送圣诞礼物学习domain
 */
class  NormalSendChristmas : SysActionMsg<ChristmasInfoBean>()
