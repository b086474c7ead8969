package com.galmeto.base.helper.im.imnew.im

import com.galmeto.base.bean.PKStartBean

/**
 *  PK开始--小号
 */
class NormalPkStart : SysActionMsg<PKStartBean>()
