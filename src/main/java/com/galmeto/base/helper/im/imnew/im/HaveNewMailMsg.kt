package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.HaveNewMailBean

/**
 * app系统消息
 */

class HaveNewMailMsg : SysActionMsg<HaveNewMailBean>()
