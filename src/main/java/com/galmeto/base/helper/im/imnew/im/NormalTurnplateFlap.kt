package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.LuckGameBean

/**
 *  幸运转盘
 */
class NormalTurnplateFlap :SysActionMsg<LuckGameBean>()
