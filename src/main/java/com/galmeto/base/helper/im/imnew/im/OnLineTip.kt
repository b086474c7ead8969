package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.OnLineImBean

/**
 * 游戏房内下线
 */
class OnLineTip :SysActionMsg<OnLineImBean>()
